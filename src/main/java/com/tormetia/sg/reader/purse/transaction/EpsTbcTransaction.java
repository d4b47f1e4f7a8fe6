/*
 * EPS Time Based Charging entry for type byte 9, with parsing inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class EpsTbcTransaction extends Transaction {

    public EpsTbcTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "EPS Time Based Charging (TBC)";
    }
}
