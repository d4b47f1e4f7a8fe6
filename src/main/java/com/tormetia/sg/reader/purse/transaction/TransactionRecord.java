/*
 * Getters for one parsed log entry: label, amount, details, time in milliseconds, source and raw
 * bytes.
 */
package com.tormetia.sg.reader.purse.transaction;

public interface TransactionRecord {

    String getTypeName();

    float getAmount();

    String getDetails();

    long getTimestamp();

    String getSource();

    byte[] getRawData();

}
