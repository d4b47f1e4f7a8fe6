/*
 * Rail Payment - AL Disable entry for type byte -123, with parsing inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class RailPaymentAlDisableTransaction extends Transaction {

    public RailPaymentAlDisableTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Rail Payment - AL Disable";
    }
}
