/*
 * Checks that TransactionFactory picks the transaction kind from the type byte. It also checks the
 * decoding of amount and time and that the source label is kept. Amounts are signed cents shown as
 * dollars, and times are seconds after EPOCH turned into milliseconds.
 */
package com.tormetia.sg.reader.purse.transaction;

import static com.tormetia.sg.reader.purse.AppTestBase.EPOCH;
import static com.tormetia.sg.reader.purse.AppTestBase.txn;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransactionFactoryTest {

    @Test
    public void typeByteChoosesTheKindOfTransaction() {
        // Each row pairs a type byte with its expected name. The final 0x01 is not in the list and
        // falls back to the generic "Transaction".
        Object[][] kinds = {
                {0x11, "Purse Disable"}, {0x07, "ERP Congestion Based Charging (CBC)"},
                {0x08, "ERP Distance Based Charging (DBC)"}, {0x09, "EPS Time Based Charging (TBC)"},
                {0x75, "Add Value"}, {0x3B, "VEP Payment"}, {0x66, "Cash Back"}, {0x30, "Rail Payment"},
                {0x85, "Rail Payment - AL Disable"}, {0xA0, "Retail Payment"}, {0x31, "Bus Payment"},
                {0x86, "Bus Payment - AL Disable"}, {0x76, "Bus Refund"}, {0x87, "Bus Refund - AL Disable"},
                {0x32, "EZL Debit"}, {0xF0, "Miscellaneous"}, {0x83, "AL Disable"},
                {0x84, "Purse Disable - AL Disable"}, {0x01, "Transaction"}};
        for (Object[] kind : kinds) {
            TransactionRecord record = TransactionFactory.createTransaction(txn((Integer) kind[0], 100, 0, ""), "card");
            assertEquals(kind[1], record.getTypeName());
            // The source string passed to createTransaction comes back unchanged for every kind.
            assertEquals("card", record.getSource());
        }
    }

    @Test
    public void amountIsSignedCentsAndTimeCountsSecondsFrom1995() {
        // The amount -150 cents gives -1.5, and 3600 seconds gives EPOCH + 3,600,000 ms.
        TransactionRecord ride = TransactionFactory.createTransaction(txn(0x30, -150, 3600, "ADM-BBS"), "card");
        assertEquals(-1.5f, ride.getAmount(), 0.001f);
        assertEquals(EPOCH + 3600000L, ride.getTimestamp());
        // The details come back with a trailing space added to "ADM-BBS".
        assertEquals("ADM-BBS ", ride.getDetails());
    }

    @Test
    public void disablingKindsCarryNoAmount() {
        // These three types report a zero amount even though the record holds 500 cents.
        for (int type : new int[]{0x11, 0xF0, 0x83}) {
            assertEquals(0f, TransactionFactory.createTransaction(txn(type, 500, 0, ""), "card").getAmount(), 0f);
        }
    }
}
