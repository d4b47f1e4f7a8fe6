/*
 * ERP Distance Based Charging entry for type byte 8, with parsing inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class ErpDbcTransaction extends Transaction {

    public ErpDbcTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "ERP Distance Based Charging (DBC)";
    }
}
