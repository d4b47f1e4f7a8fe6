/*
 * Add Value entry, built by TransactionFactory for type byte 117. All parsing is inherited from
 * Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class AddValueTransaction extends Transaction {

    public AddValueTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Add Value";
    }

}
