/*
 * Storage contract for transaction records: load or delete by CardInfo selection, and add one
 * record, each returning a boolean.
 */
package com.tormetia.sg.reader.purse.transaction;

import com.tormetia.sg.reader.purse.session.CardInfo;

import java.util.List;

public interface TransactionStore {

    List<TransactionRecord> loadTransactions(CardInfo selection);

    boolean addTransaction(TransactionRecord transactionRecord);

    boolean deleteTransactions(CardInfo selection);

}
