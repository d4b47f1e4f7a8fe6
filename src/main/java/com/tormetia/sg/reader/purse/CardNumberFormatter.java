/*
 * Splits a digit string into groups of four separated by two spaces, with no trailing spaces; for
 * example "1234567890" becomes "1234  5678  90".
 */
package com.tormetia.sg.reader.purse;

public class CardNumberFormatter {
    public static String formatInGroups(String number) {
        return number.replaceAll("....(?!$)", "$0  ");
    }
}
