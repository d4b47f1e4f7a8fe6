/*
 * Base log entry, parsed from its raw bytes on each call. Byte 0 is the type that
 * TransactionFactory switches on. Bytes 1-3 are a signed amount divided by 100, bytes 4-7 a signed
 * count of seconds, and bytes 8-15 detail text. Subclasses read the shared protected rawData.
 */
package com.tormetia.sg.reader.purse.transaction;

import com.tormetia.sg.reader.purse.session.ByteUtils;

import java.math.BigInteger;

public class Transaction implements TransactionRecord {

    protected byte[] rawData;
    private String source;

    public Transaction(final byte[] rawData, final String source) {
        this.rawData = rawData;
        this.source = source;
    }

    @Override
    public String getTypeName() {
        return "Transaction";
    }

    @Override
    public float getAmount() {
        byte[] amount = ByteUtils.copyRange(rawData, 1, 3);
        return new BigInteger(amount).floatValue() / 100;
    }

    @Override
    public String getDetails() {
        byte[] details = ByteUtils.copyRange(rawData, 8, 8);
        return new String(details);
    }

    @Override
    public long getTimestamp() {
        byte[] timestamp = ByteUtils.copyRange(rawData, 4, 4);
        // The int is multiplied by 1000L in long arithmetic, so it cannot overflow: 60 seconds
        // gives the fixed offset plus 60,000 ms.
        return new BigInteger(timestamp).intValue() * 1000L
                + 788918400000L;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public byte[] getRawData() {
        return rawData;
    }

}
