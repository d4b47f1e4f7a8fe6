/*
 * Miscellaneous entry for type byte 0xF0. Bytes 1-3, which Transaction reads as an amount, are
 * compared here as a command type, and getAmount returns 0.
 */
package com.tormetia.sg.reader.purse.transaction;

import com.tormetia.sg.reader.purse.session.ByteUtils;

import java.util.Arrays;

public class MiscTransaction extends Transaction {

    public MiscTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Miscellaneous";
    }

    @Override
    public float getAmount() {
        return 0f;
    }

    @Override
    public String getDetails() {
        // Bytes 1-3 are first matched against two command patterns. If neither matches, bytes 8-10
        // are matched against four patterns. If none of those match either, the plain text of
        // bytes 8-15 from Transaction is returned.
        byte[] cmdType = ByteUtils.copyRange(rawData, 1, 3);
        if (Arrays.equals(cmdType, new byte[]{})) {
            return "EZ-Reload activated successfully";
        } else if (Arrays.equals(cmdType, new byte[]{})) {
            return "Card creation";
        } else {
            byte[] last3 = ByteUtils.copyRange(rawData, 8, 3);
            if (Arrays.equals(last3, new byte[]{})) {
                return "EZ-Reload application ($20)";
            } else if (Arrays.equals(last3, new byte[]{})) {
                return "EZ-Reload application ($30)";
            } else if (Arrays.equals(last3, new byte[]{}) ) {
                return "EZ-Reload application ($40)";
            } else if (Arrays.equals(last3, new byte[]{})) {
                return "EZ-Reload application ($50)";
            }
        }
        return super.getDetails();
    }
}
