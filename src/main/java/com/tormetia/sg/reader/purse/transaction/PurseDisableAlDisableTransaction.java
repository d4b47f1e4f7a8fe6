/*
 * Purse Disable - AL Disable entry for type byte -124, with parsing inherited from Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class PurseDisableAlDisableTransaction extends Transaction {

    public PurseDisableAlDisableTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Purse Disable - AL Disable";
    }

}
