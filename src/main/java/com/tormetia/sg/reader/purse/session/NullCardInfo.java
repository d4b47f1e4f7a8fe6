package com.tormetia.sg.reader.purse.session;

public class NullCardInfo implements CardInfo {
    @Override
    public String getCardNumber() {
        return null;
    }
    @Override
    public String[] getApplicationNames() {
        return null;
    }
}
