/*
 * Hex formatting and sub-array copying used by the card and transaction parsers.
 */
package com.tormetia.sg.reader.purse.session;

public class ByteUtils {

    /**
     * Writes two uppercase hex digits per byte, so {0x0A,(byte)0xFF} gives "0AFF".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++)
            sb.append(String.format("%02X", bytes[i]));
        return sb.toString();
    }

    /**
     * There is no bounds check: if firstIndex plus length runs past the end,
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static byte[] copyRange(byte[] array, int firstIndex, int length) {
        byte[] newArray = new byte[length];
        for (int i = 0; i < length; i++) {
            newArray[i] = array[i+firstIndex];
        }
        return newArray;
    }

}
