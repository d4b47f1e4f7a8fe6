/*
 * Checks that a purse record from the test helper decodes into card fields and that the
 * auto-reload status byte maps to a display name. The helper's arguments supply the card id, the
 * balance in cents, the status and the transaction count. The CSN, the dates and the auto-load
 * amount come from bytes the helper fixes.
 */
package com.tormetia.sg.reader.purse.card;

import static com.tormetia.sg.reader.purse.AppTestBase.EPOCH;
import static com.tormetia.sg.reader.purse.AppTestBase.purse;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardRecordImplTest {

    @Test
    public void purseRecordFieldsAreDecoded() {
        // The 42L read time is not taken from the record; it must come back unchanged.
        CardRecord card = new CardRecordImpl(purse("8009150012345678", -100, 3, 17), 42L);
        assertEquals(2, card.getCepasVersion());
        assertEquals("Enabled (Auto Reload)", card.getAutoReloadStatus());
        // -100 cents becomes -1.00, so a negative balance keeps its sign.
        assertEquals(-1f, card.getBalance(), 0.001f);
        assertEquals(20f, card.getAutoLoadAmount(), 0.001f);
        assertEquals("8009150012345678", card.getCardId());
        assertEquals("A0A1A2A3A4A5A6A7", card.getCsn());
        // Dates are day counts after EPOCH times 86,400,000 ms, so 11323 days gives EPOCH +
        // 978,307,200,000 ms.
        assertEquals(EPOCH + 11323 * 86400000L, card.getExpiryDate());
        assertEquals(EPOCH + 8036 * 86400000L, card.getCreationDate());
        assertEquals(17, card.getTransactionCount());
        assertEquals(42L, card.getReadTime());
    }

    @Test
    public void purseStatusNamesKnownStatesAndNumbersOthers() {
        // The array index is the status value; status 2 has no name, so its number comes back as
        // text.
        String[] names = {"Disabled", "Enabled", "2", "Enabled (Auto Reload)"};
        for (int status = 0; status < names.length; status++) {
            assertEquals(names[status], new CardRecordImpl(purse("0000000000000000", 0, status, 0), 0).getAutoReloadStatus());
        }
    }
}
