/*
 * Chooses the Transaction subclass from the first raw byte, passing the bytes and source through
 * unchanged. Any unlisted byte yields a plain Transaction.
 */
package com.tormetia.sg.reader.purse.transaction;

public class TransactionFactory {

    /**
     * Called once per log entry. The source string is only stored, never parsed.
     */
    public static TransactionRecord createTransaction(final byte[] rawData, final String source) {
        // Java bytes are signed, so values of 0x80 and above appear as negative cases: -123
        // matches 0x85, and (byte)0xA0 is -96. An empty rawData throws
        // ArrayIndexOutOfBoundsException here.
        switch (rawData[0]) {
            case 17:
                return new PurseDisableTransaction(rawData, source);
            case 7:
                return new ErpCbcTransaction(rawData, source);
            case 8:
                return new ErpDbcTransaction(rawData, source);
            case 9:
                return new EpsTbcTransaction(rawData, source);
            case 117:
                return new AddValueTransaction(rawData, source);
            case 59:
                return new VepPaymentTransaction(rawData, source);
            case 102:
                return new CashBackTransaction(rawData, source);
            case 48:
                return new RailPaymentTransaction(rawData, source);
            case -123:
                return new RailPaymentAlDisableTransaction(rawData, source);
            case(byte)0xA0:
                return new RetailPaymentTransaction(rawData, source);
            case 49:
                return new BusPaymentTransaction(rawData, source);
            case -122:
                return new BusPaymentAlDisableTransaction(rawData, source);
            case 118:
                return new BusRefundTransaction(rawData, source);
            case -121:
                return new BusRefundAlDisableTransaction(rawData, source);
            case 50:
                return new EzlDebitTransaction(rawData, source);
            case(byte)0xF0:
                return new MiscTransaction(rawData, source);
            case -125:
                return new AlDisableTransaction(rawData, source);
            case -124:
                return new PurseDisableAlDisableTransaction(rawData, source);
        }
        // The fallback keeps unknown types readable, with the generic amount, timestamp and
        // details text and the label "Transaction".
        return new Transaction(rawData, source);
    }

}
