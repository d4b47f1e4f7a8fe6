/*
 * Selection string and arguments that the stores use to filter loads and deletes.
 */
package com.tormetia.sg.reader.purse.session;

public interface CardInfo {

    String getSelection();
    String[] getSelectionArgs();

}
