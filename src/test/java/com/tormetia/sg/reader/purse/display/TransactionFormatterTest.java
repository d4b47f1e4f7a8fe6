/*
 * Checks the description text that TransactionFormatter.describe builds from a record's details,
 * chosen by its type byte. Robolectric supplies the Android Context that describe needs.
 */
package com.tormetia.sg.reader.purse.display;

import static com.tormetia.sg.reader.purse.AppTestBase.txn;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tormetia.sg.reader.purse.transaction.TransactionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransactionFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Amount and time are zero, so only the type and the details affect the result.
     */
    private String describe(int type, String details) {
        return TransactionFormatter.describe(context, TransactionFactory.createTransaction(txn(type, 0, 0, details), "card"));
    }

    @Test
    public void railJourneyNamesBothStationsAndKeepsUnknownCodes() {
        // Rail details split at the hyphen into two station codes. The space in "ADM " is ignored,
        // an unknown code like XYZ is kept as given, and "-" alone gives an empty string.
        assertEquals("Admiralty \u2192 Bayfront", describe(0x30, "ADM-BFD"));
        assertEquals("Admiralty \u2192 XYZ", describe(0x30, "ADM -XYZ"));
        assertEquals("", describe(0x30, "-"));
    }

    @Test
    public void valueMachineRecordsNameStationThenMachine() {
        // For these types the details are a station code then a machine code, each turned into its
        // name. A station code alone gives just the station.
        assertEquals("Bugis Top-Up Machine", describe(0x75, "BGS TUM"));
        assertEquals("Bishan Ticket Office", describe(0x66, "BHC TSO"));
        assertEquals("Dhoby Ghaut", describe(0x11, "DBG"));
        assertEquals("", describe(0x75, ""));
    }

    @Test
    public void otherRecordsKeepTheirDetails() {
        // Other types return the stored details, including the trailing space the record carries.
        assertEquals("SHOP 12 ", describe(0xA0, "SHOP 12"));
    }
}
