package com.tormetia.sg.reader.purse.card;

import com.tormetia.sg.reader.purse.session.CardInfo;

import java.util.List;

public interface CardRecordStore {

    List<CardRecord> loadCards(CardInfo selection);

    boolean validate(CardRecord cardRecord);

    boolean isEligible(CardRecord cardRecord);

    boolean needsRefresh(CardRecord cardRecord);

}
