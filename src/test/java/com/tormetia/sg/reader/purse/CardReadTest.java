/*
 * Plays whole card reads through the app and checks what it stores and shows: the card row, the
 * label and balance, the transactions, and the detail screen that opens after a read. Reads come
 * either from a scan while the app runs or from the tag intent that launches it. Two tests skip
 * NFC and hand the purse record and log bytes straight to activity.transmit, to check how the log
 * is split into entries and how repeated entries are dropped.
 */
package com.tormetia.sg.reader.purse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;

import com.tormetia.sg.reader.purse.card.CardRecord;
import com.tormetia.sg.reader.purse.transaction.TransactionRecord;

import org.junit.Test;

import java.util.List;

/** Job 2: reading a card over NFC. */
public class CardReadTest extends AppTestBase {
    /**
     * The default label takes the id's last four digits, hence "Card 5678".
     */
    static final String CARD = "8009150012345678";
    static final byte[] RIDE = txn(0x30, -150, 1000000000L, "ADM-BBS");
    static final byte[] TOP_UP = txn(0x75, 2000, 999990000L, "BGS TUM");

    @Test
    public void readsNewCardAndOpensItsDetails() {
        start();
        // Two entries give three replies: the select OK, the purse record and one log reply.
        scan(cardReplies(CARD, 1234, RIDE, TOP_UP));

        List<CardRecord> cards = storedCards(CARD);
        assertEquals(1, cards.size());
        assertEquals("Card 5678", cards.get(0).getLabel());
        assertEquals(12.34f, cards.get(0).getBalance(), 0.001f);
        assertEquals(2, storedTransactions(CARD).size());
        Toolbar detailBar = detail().getView().findViewById(R.id.toolbar);
        assertEquals("Card 5678", detailBar.getTitle().toString());
        assertEquals("CAN: " + CARD, detailBar.getSubtitle().toString());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void tagThatLaunchesTheAppIsRead() {
        // start already idles, so the read finishes without a scan.
        start(tagIntent(cardReplies(CARD, 500, RIDE)));
        assertEquals(1, storedCards(CARD).size());
        assertEquals(1, storedTransactions(CARD).size());
        assertEquals("Card 5678", ((Toolbar) detail().getView().findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void readingAgainUpdatesBalanceKeepsLabelAndStoresOnlyNewTransactions() {
        start();
        scan(cardReplies(CARD, 1234, RIDE, TOP_UP));
        CardRecord renamed = storedCards(CARD).get(0);
        renamed.setLabel("Work");
        // The app is told of the new label before the second read, which must keep it.
        activity.onCardRenamed(renamed);

        byte[] later = txn(0x31, -90, 1000100000L, "BUS 123");
        // The second log repeats both earlier entries; only the entry named later is new, so three
        // are stored in all.
        scan(cardReplies(CARD, 1144, later, RIDE, TOP_UP));

        List<CardRecord> cards = storedCards(CARD);
        assertEquals(1, cards.size());
        assertEquals("Work", cards.get(0).getLabel());
        assertEquals(11.44f, cards.get(0).getBalance(), 0.001f);
        assertEquals(3, storedTransactions(CARD).size());
    }

    @Test
    public void moreThanFifteenTransactionsTakeTheMoreLogCommand() {
        start();
        byte[][] log = new byte[17][];
        for (int i = 0; i < log.length; i++) {
            log[i] = txn(0x30, -100 - i, 1000000000L - i * 3600, "ADM-BBS");
        }
        scan(cardReplies(CARD, 800, log));
        // The select, the purse read and two log commands.
        assertEquals(4, CardShadow.commands);
        assertEquals(17, storedTransactions(CARD).size());
    }

    @Test
    public void replyWithoutSuccessStatusShowsMessageAndStoresNothing() {
        start();
        // The second reply ends in a status word other than OK, so the read stops after the purse
        // command.
        scan(OK, concat(new byte[10], new byte[]{0x6A, (byte) 0x82}));
        assertEquals("Unable to read card", latestDialogMessage());
        assertTrue(storedCards(CARD).isEmpty());
        assertNull(detail());
    }

    @Test
    public void logIsSplitIntoWholeSixteenByteBlocks() {
        start();
        // The log holds two whole entries plus 8 leftover bytes; the leftover part is not stored
        // as an entry.
        activity.transmit(purse(CARD, 100, 1, 2), concat(RIDE, TOP_UP, new byte[8]));
        List<TransactionRecord> stored = storedTransactions(CARD);
        assertEquals(2, stored.size());
        assertArrayEquals(RIDE, stored.get(0).getRawData());
        assertArrayEquals(TOP_UP, stored.get(1).getRawData());
    }

    @Test
    public void transactionsAlreadyStoredAreSkipped() {
        start();
        activity.transmit(purse(CARD, 100, 1, 1), RIDE);
        // RIDE is already stored and also appears twice in this log, so only TOP_UP is added.
        activity.transmit(purse(CARD, 100, 1, 2), concat(RIDE, TOP_UP, RIDE));
        assertEquals(2, storedTransactions(CARD).size());
    }
}
