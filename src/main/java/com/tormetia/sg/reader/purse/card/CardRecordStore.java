/*
 * Storage contract for card records: load by CardInfo selection, and add, delete or update single
 * records, each returning a boolean.
 */
package com.tormetia.sg.reader.purse.card;

import com.tormetia.sg.reader.purse.session.CardInfo;

import java.util.List;

public interface CardRecordStore {

    List<CardRecord> loadCards(CardInfo selection);

    boolean addCard(CardRecord cardRecord);

    boolean deleteCard(CardRecord cardRecord);

    boolean updateCard(CardRecord cardRecord);

}
