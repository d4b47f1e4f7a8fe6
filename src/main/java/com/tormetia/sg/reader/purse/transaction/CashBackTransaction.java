/*
 * Cash Back entry for type byte 102. All parsing is inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class CashBackTransaction extends Transaction {

    public CashBackTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Cash Back";
    }

}
