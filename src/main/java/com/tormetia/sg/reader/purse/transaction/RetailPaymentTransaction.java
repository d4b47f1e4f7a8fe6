/*
 * Retail Payment entry for type byte 0xA0 (-96), with parsing inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class RetailPaymentTransaction extends Transaction {

    public RetailPaymentTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Retail Payment";
    }

}
