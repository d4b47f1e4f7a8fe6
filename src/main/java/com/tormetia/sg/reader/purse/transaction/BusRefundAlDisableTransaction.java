/*
 * Bus Refund - AL Disable entry for type byte -121, with parsing inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class BusRefundAlDisableTransaction extends Transaction {

    public BusRefundAlDisableTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Bus Refund - AL Disable";
    }
}
