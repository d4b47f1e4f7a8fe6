/*
 * Purse Disable entry for type byte 17. Its amount is fixed at 0 rather than parsed from bytes
 * 1-3.
 */
package com.tormetia.sg.reader.purse.transaction;

public class PurseDisableTransaction extends Transaction {

    public PurseDisableTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Purse Disable";
    }

    @Override
    public float getAmount() {
        return 0f;
    }

}
