/*
 * Timeline entry wrapping one transaction record so that it can sit in the same list as day
 * headers and separators.
 */
package com.tormetia.sg.reader.purse.display;

import com.tormetia.sg.reader.purse.transaction.TransactionRecord;

public class TransactionItem implements TimelineEntry
{
    private TransactionRecord transaction;

    public TransactionItem(TransactionRecord transaction)
    {
        this.transaction = transaction;
    }

    public TransactionRecord getTransaction()
    {
        return transaction;
    }
}
