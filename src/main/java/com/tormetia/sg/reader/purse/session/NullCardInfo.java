/*
 * A CardInfo that returns null for both the selection and its arguments.
 */
package com.tormetia.sg.reader.purse.session;

public class NullCardInfo implements CardInfo {
    @Override
    public String getSelection() {
        return null;
    }
    @Override
    public String[] getSelectionArgs() {
        return null;
    }
}
