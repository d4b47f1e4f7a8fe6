/*
 * EZL Debit entry for type byte 50. All parsing is inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class EzlDebitTransaction extends Transaction {

    public EzlDebitTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "EZL Debit";
    }

}
