/*
 * Bus Payment entry for type byte 49, whose details text is rebuilt around a "BUS " prefix.
 */
package com.tormetia.sg.reader.purse.transaction;

import com.tormetia.sg.reader.purse.session.ByteUtils;

public class BusPaymentTransaction extends Transaction {

    public BusPaymentTransaction(final byte[] rawData, final String source) {
        super(rawData, source);
    }

    @Override
    public String getTypeName() {
        return "Bus Payment";
    }

    @Override
    public String getDetails() {
        byte[] details = ByteUtils.copyRange(rawData, 8, 8);
        // Bytes 8-15 as text are split on "BUS" and the pieces are joined after "BUS ". So "BUS123
        // " gives "BUS 123  ", and "12345678" gives "BUS 12345678".
        String[] busIdParts = new String(details)
                .replaceAll("", "")
                .split("BUS");
        StringBuilder sb = new StringBuilder();
        sb.append("BUS ");
        for (String part : busIdParts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
