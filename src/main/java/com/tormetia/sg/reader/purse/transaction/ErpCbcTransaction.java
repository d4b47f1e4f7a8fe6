/*
 * ERP Congestion Based Charging entry for type byte 7, with parsing inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class ErpCbcTransaction extends Transaction {

    public ErpCbcTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "ERP Congestion Based Charging (CBC)";
    }
}
