/*
 * AL Disable entry for type byte -125 (0x85). It reports an amount of 0 instead of parsing bytes
 * 1-3.
 */
package com.tormetia.sg.reader.purse.transaction;

public class AlDisableTransaction extends Transaction {

    public AlDisableTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "AL Disable";
    }

    @Override
    public float getAmount() {
        return 0f;
    }
}
