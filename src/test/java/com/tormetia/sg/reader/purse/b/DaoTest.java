package com.tormetia.sg.reader.purse.b;

import static com.tormetia.sg.reader.purse.AppTestBase.purse;
import static com.tormetia.sg.reader.purse.AppTestBase.txn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.tormetia.sg.reader.purse.card.CardRecord;
import com.tormetia.sg.reader.purse.card.CardRecordImpl;
import com.tormetia.sg.reader.purse.session.NullCardInfo;
import com.tormetia.sg.reader.purse.transaction.TransactionFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Works directly on CardDao and TransactionDao against the database that DatabaseHelper opens,
 * with no activity running. Field initialisers run in order, so both DAOs share the one writable
 * database, which close shuts after each test. Cards are built from purse bytes with a given read
 * time and label, and transactions from txn bytes via TransactionFactory for a given card id.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private static final String FIRST = "1111222233334444";
    private static final String SECOND = "5555666677778888";

    private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase database = helper.getWritableDatabase();
    private final CardDao cards = new CardDao(database);
    private final TransactionDao transactions = new TransactionDao(database);

    @After
    public void close() {
        helper.close();
    }

    private static CardRecord card(String id, long readTime, String label) {
        // Each card holds a balance of 100 cents, purse status 1 and a transaction count of 0;
        // only the id, read time and label vary.
        CardRecord card = new CardRecordImpl(purse(id, 100, 1, 0), readTime);
        card.setLabel(label);
        return card;
    }

    @Test
    public void cardsLoadNewestFirstOrByIdAndUpdateKeepsNameWithoutLabel() {
        cards.addCard(card(FIRST, 10, "Work"));
        cards.addCard(card(SECOND, 20, "Home"));
        // NullCardInfo selects all cards; the one read later, at time 20, comes first.
        List<CardRecord> all = cards.loadCards(new NullCardInfo());
        assertEquals("Home", all.get(0).getLabel());
        assertEquals("Work", all.get(1).getLabel());

        // Updating with a null label keeps the stored "Work" but takes the new read time of 30;
        // updating an id that was never added returns false.
        assertTrue(cards.updateCard(card(FIRST, 30, null)));
        List<CardRecord> first = cards.loadCards(new CanIdSelection(FIRST));
        assertEquals(1, first.size());
        assertEquals("Work", first.get(0).getLabel());
        assertEquals(30, first.get(0).getReadTime());
        assertFalse(cards.updateCard(card("9999999999999999", 1, "None")));
    }

    @Test
    public void deletingRemovesOnlyThatCardAndItsTransactions() {
        cards.addCard(card(FIRST, 10, "Work"));
        cards.addCard(card(SECOND, 20, "Home"));
        transactions.addTransaction(TransactionFactory.createTransaction(txn(0x30, -100, 1, "ADM-BBS"), FIRST));
        transactions.addTransaction(TransactionFactory.createTransaction(txn(0x31, -90, 2, "BUS 1"), SECOND));

        // Deleting returns true when rows were removed and false on the repeat, when none remain;
        // transactions are deleted by card id on their own call.
        assertTrue(cards.deleteCard(card(FIRST, 0, null)));
        assertTrue(transactions.deleteTransactions(new CanIdSelectionAlt(FIRST)));
        assertFalse(cards.deleteCard(card(FIRST, 0, null)));
        assertFalse(transactions.deleteTransactions(new CanIdSelectionAlt(FIRST)));

        assertEquals(1, cards.loadCards(new NullCardInfo()).size());
        assertEquals(0, transactions.loadTransactions(new CanIdSelectionAlt(FIRST)).size());
        // The SECOND card's entry survives, and its type 0x31 loads with the name "Bus Payment".
        assertEquals("Bus Payment", transactions.loadTransactions(new CanIdSelectionAlt(SECOND)).get(0).getTypeName());
    }
}
