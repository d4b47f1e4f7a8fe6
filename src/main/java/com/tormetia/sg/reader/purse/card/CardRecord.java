package com.tormetia.sg.reader.purse.card;

public interface CardRecord {

    int getType();

    String getAutoReloadStatus();

    float getBalance();

    float getDeposit();

    String getCardId();

    String getIssuerCode();

    long getIssueDate();

    long getExpiryDate();

    int getTransactionCount();

    byte[] getRawData();

    long getReadTime();

    String getLabel();

    void setLabel(String label);

}
