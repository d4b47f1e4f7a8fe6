/*
 * VEP Payment entry for type byte 59. All parsing is inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class VepPaymentTransaction extends Transaction {

    public VepPaymentTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "VEP Payment";
    }

}
