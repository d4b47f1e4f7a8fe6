/*
 * Parses a card's balance reply on each call. Every getter slices fixed offsets from the stored
 * array and nothing is cached. rawData must hold at least 41 bytes for every getter to work.
 * Multi-byte numbers go through BigInteger, which reads them as signed big-endian. ReloadSequence
 * builds one of these only to read the transaction count.
 */
package com.tormetia.sg.reader.purse.card;

import android.text.format.DateUtils;

import com.tormetia.sg.reader.purse.session.ByteUtils;

import java.math.BigInteger;

public class CardRecordImpl implements CardRecord {

    /**
     * Kept by reference, not copied, and getRawData returns this same array, so any change to it
     * shows up in every getter.
     */
    private byte[] rawData;
    private long readTime;
    private String label;

    public CardRecordImpl(final byte[] rawData, final long readTime) {
        this.rawData = rawData;
        this.readTime = readTime;
    }

    @Override
    public int getCepasVersion() {
        return rawData[0];
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getAutoReloadStatus() {
        // Byte 1 is signed, so an unlisted value prints as a decimal: 0x02 gives "2" and 0xFF
        // gives "-1".
        int status = rawData[1];
        switch (status) {
            case 0x00:
                return "Disabled";
            case 0x01:
                return "Enabled";
            case 0x03:
                return "Enabled (Auto Reload)";
        }
        return String.valueOf(status);
    }

    @Override
    public float getBalance() {
        // Bytes 2-4 are divided by 100: {0x00,0x03,0xE8} is 1000, giving 10.0. A leading byte of
        // 0x80 or more makes the result negative.
        byte[] balance = ByteUtils.copyRange(rawData, 2, 3);
        return new BigInteger(balance).floatValue() / 100;
    }

    @Override
    public float getAutoLoadAmount() {
        byte[] autoLoadAmount = ByteUtils.copyRange(rawData, 5, 3);
        return new BigInteger(autoLoadAmount).floatValue() / 100;
    }

    @Override
    public String getCardId() {
        return ByteUtils.toHex(ByteUtils.copyRange(rawData, 8, 8));
    }

    @Override
    public String getCsn() {
        return ByteUtils.toHex(ByteUtils.copyRange(rawData, 16, 8));
    }

    @Override
    public long getExpiryDate() {
        byte[] expiry = ByteUtils.copyRange(rawData, 24, 2);
        // Bytes 24-25 are a day count. The int times the long DAY_IN_MILLIS is computed as a long,
        // then the fixed offset is added, so day 1 gives the offset plus 86,400,000.
        return new BigInteger(expiry).intValue() * DateUtils.DAY_IN_MILLIS
                + 788918400000L;
    }

    @Override
    public long getCreationDate() {
        byte[] creation = ByteUtils.copyRange(rawData, 26, 2);
        return new BigInteger(creation).intValue() * DateUtils.DAY_IN_MILLIS
                + 788918400000L;
    }

    @Override
    public int getTransactionCount() {
        // A single byte at index 40, read as signed, so the result lies in -128..127.
        byte[] count = ByteUtils.copyRange(rawData, 40, 1);
        return new BigInteger(count).intValue();
    }

    @Override
    public byte[] getRawData() {
        return rawData;
    }

    @Override
    public long getReadTime() {
        return readTime;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
