/*
 * Bus Payment - AL Disable entry for type byte -122, with all parsing inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class BusPaymentAlDisableTransaction extends Transaction {

    public BusPaymentAlDisableTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Bus Payment - AL Disable";
    }

}
