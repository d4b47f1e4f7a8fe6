/*
 * Rail Payment entry for type byte 48. All parsing is inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class RailPaymentTransaction extends Transaction {

    public RailPaymentTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Rail Payment";
    }
}
