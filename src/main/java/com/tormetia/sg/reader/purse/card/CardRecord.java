/*
 * Getters for one read card snapshot (balance, identifiers, dates in milliseconds, transaction
 * count, raw bytes, read time) plus a settable label.
 */
package com.tormetia.sg.reader.purse.card;

public interface CardRecord {

    int getCepasVersion();

    String getAutoReloadStatus();

    float getBalance();

    float getAutoLoadAmount();

    String getCardId();

    String getCsn();

    long getExpiryDate();

    long getCreationDate();

    int getTransactionCount();

    byte[] getRawData();

    long getReadTime();

    String getLabel();

    void setLabel(String label);

}
