/*
 * Fakes a phone with NFC and a contactless card so that tests can drive MainActivity through its
 * real read path. CardShadow replaces IsoDep.transceive with one shared queue of canned replies,
 * which cardReplies, purse and txn build byte by byte with the OK status word appended. The
 * replies are delivered as a tech-discovered intent, either at launch or through scan on a running
 * activity, and idle then drains the main looper before anything is asserted. The order in each
 * test is: the @Before method resets the queue and the NFC state, the test calls start, then scans
 * and asserts, and the @After method closes any database it opened. Other helpers read stored rows
 * back through the app's own DAOs and find lists, dialogs and popup items.
 */
package com.tormetia.sg.reader.purse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.view.WindowManagerGlobal;

import com.tormetia.sg.reader.purse.b.CanIdSelection;
import com.tormetia.sg.reader.purse.b.CanIdSelectionAlt;
import com.tormetia.sg.reader.purse.b.CardDao;
import com.tormetia.sg.reader.purse.b.DatabaseHelper;
import com.tormetia.sg.reader.purse.b.TransactionDao;
import com.tormetia.sg.reader.purse.card.CardRecord;
import com.tormetia.sg.reader.purse.fragment.CardDetailFragment;
import com.tormetia.sg.reader.purse.transaction.TransactionRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/** Starts MainActivity on a phone with NFC, and plays a card whose replies are queued by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.CardShadow.class)
public abstract class AppTestBase {
    /** 1995-01-01, the card's epoch. */
    public static final long EPOCH = 788918400000L;
    /**
     * The success status word that ends every reply built here; a reply made of only these two
     * bytes answers the select command that comes first in cardReplies.
     */
    protected static final byte[] OK = {(byte) 0x90, 0x00};

    /** Every IsoDep made from a tag answers from this one queue, as one card would. */
    @Implements(IsoDep.class)
    public static class CardShadow extends ShadowIsoDep {
        /**
         * Static, so JUnit's new instance per test does not clear it; givePhoneNfc empties it
         * before each test, and replies are taken in the order they were added.
         */
        static final Deque<byte[]> replies = new ArrayDeque<>();
        /**
         * Counted before the empty check, so a command that gets no reply still counts;
         * moreThanFifteenTransactionsTakeTheMoreLogCommand compares this with the number of
         * commands the app sends.
         */
        static int commands;

        @Implementation
        protected byte[] transceive(byte[] command) throws IOException {
            commands++;
            // An empty queue fails the command the way a card pulled away from the phone would, so
            // tests can stop the app mid-read by queuing too few replies.
            if (replies.isEmpty()) {
                throw new IOException("card gone");
            }
            return replies.poll();
        }
    }

    protected Context context;
    private DatabaseHelper dbHelper;
    /**
     * Set by start; scan drives the lifecycle through it, so start must run before any scan.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void givePhoneNfc() {
        context = RuntimeEnvironment.getApplication();
        // Replies left over from an earlier test would otherwise answer this test's first
        // commands.
        CardShadow.replies.clear();
        CardShadow.commands = 0;
        // The hardware flag and the system feature are both set before setNfcEnabled, which needs
        // NfcAdapter.getDefaultAdapter to return an adapter.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        setNfcEnabled(true);
    }

    @After
    public void closeDatabase() {
        // Null when the test never called storedCards or storedTransactions.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Opens one helper lazily and reuses it for every later lookup in the same test.
     */
    private SQLiteDatabase database() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Reads back through the app's CardDao filtered on this card id; an unread or deleted card
     * gives an empty list.
     */
    protected List<CardRecord> storedCards(String cardId) {
        return new CardDao(database()).loadCards(new CanIdSelection(cardId));
    }

    protected List<TransactionRecord> storedTransactions(String cardId) {
        return new TransactionDao(database()).loadTransactions(new CanIdSelectionAlt(cardId));
    }

    protected void setNfcEnabled(boolean enabled) {
        // Changes only the shadow's flag; nothing is broadcast, so a running activity learns of
        // the change only if a test sends ACTION_ADAPTER_STATE_CHANGED itself.
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(enabled);
    }

    protected MainActivity start() {
        return start(new Intent(context, MainActivity.class));
    }

    /**
     * setup runs the activity through create, start and resume; the intent may carry a tag from
     * tagIntent to test a launch by card.
     */
    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every task already posted to the main looper, so the reads, fragment transactions
        // and list updates that the app posts are finished before a test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tag with IsoDep, as the NFC service hands it over. */
    protected static Intent tagIntent(byte[]... replies) {
        // Appended rather than replacing, so replies that an earlier scan did not consume are
        // answered first.
        CardShadow.replies.addAll(Arrays.asList(replies));
        // The tag lists ISO_DEP as its only technology, with an empty extras bundle for it.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /** Holds a card to the phone while the screen is in front. */
    protected void scan(byte[]... replies) {
        // A foreground activity gets a new intent between pause and resume, so this order reaches
        // the app's new-intent handling as a real tag would.
        controller.pause().newIntent(tagIntent(replies)).resume();
        idle();
    }

    /** Select, purse record and log replies for a card holding the given transactions. */
    protected static byte[][] cardReplies(String cardId, int balanceCents, byte[]... transactions) {
        // The log replies hold the entries back to back; with none, the log reply is OK alone.
        byte[] log = concat(transactions);
        // Up to 15 entries fit in one log reply; the purse record's count byte is always the
        // number of entries.
        if (transactions.length <= 15) {
            return new byte[][]{OK, purse(cardId, balanceCents, 1, transactions.length), concat(log, OK)};
        }
        // 15 entries of 16 bytes each is 240 bytes; 17 entries make 272 bytes, split into 240 and
        // 32, so four replies in all, and everything past the fifteenth entry goes in the last
        // reply.
        int split = 15 * 16;
        return new byte[][]{OK, purse(cardId, balanceCents, 1, transactions.length),
                concat(Arrays.copyOfRange(log, 0, split), OK),
                concat(Arrays.copyOfRange(log, split, log.length), OK)};
    }

    /** The reply to the balance command, status word included. */
    public static byte[] purse(String cardId, int balanceCents, int status, int count) {
        // A 95-byte record whose other bytes stay zero; the assertions in SavedCardsTest read
        // version 2 from byte 0, the status from byte 1, the balance, an auto-load amount of
        // $20.00 from bytes 5 to 7, and the CSN A0A1A2A3A4A5A6A7 from bytes 16 to 23.
        byte[] record = new byte[95];
        record[0] = 2;
        record[1] = (byte) status;
        put(record, 2, 3, balanceCents);
        put(record, 5, 3, 2000);
        for (int i = 0; i < 8; i++) {
            // Each pair of hex digits in the id becomes one byte, so cardId needs at least 16 hex
            // digits or substring or parseInt throws.
            record[8 + i] = (byte) Integer.parseInt(cardId.substring(2 * i, 2 * i + 2), 16);
            record[16 + i] = (byte) (0xA0 + i);
        }
        put(record, 24, 2, 11323);   // 2026-01-01
        put(record, 26, 2, 8036);    // 2017-01-01
        // Only the low 8 bits of count are kept.
        record[40] = (byte) count;
        return concat(record, OK);
    }

    /** A 16-byte log entry; its text is padded with spaces to 8 characters, as a card's is. */
    public static byte[] txn(int type, int amountCents, long seconds, String text) {
        // The type is in byte 0, the signed amount in bytes 1 to 3, the seconds in bytes 4 to 7
        // and the text in bytes 8 to 15, all numbers big-endian.
        byte[] t = new byte[16];
        t[0] = (byte) type;
        // A negative amount is stored as three bytes of two's complement: -150 becomes FF FF 6A.
        put(t, 1, 3, amountCents);
        put(t, 4, 4, (int) seconds);
        // Eight spaces are added, then only the first 8 bytes are copied, so longer text is cut
        // and shorter text ends in spaces; characters outside ASCII become '?'.
        byte[] chars = (text + "        ").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(chars, 0, t, 8, 8);
        return t;
    }

    /**
     * Writes the low length bytes of value big-endian, filling from the last byte backwards while
     * shifting right 8 each step; for example 1234 over three bytes becomes 00 04 D2, and higher
     * bytes are dropped.
     */
    private static void put(byte[] into, int offset, int length, int value) {
        for (int i = length - 1; i >= 0; i--, value >>= 8) {
            into[offset + i] = (byte) value;
        }
    }

    protected static byte[] concat(byte[]... parts) {
        // ByteArrayOutputStream's write with offset and length throws no IOException, so no
        // handling is needed; the parts are joined in argument order.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    protected CardDetailFragment detail() {
        // Looks the fragment up by its simple class name as tag; this returns null when no detail
        // screen is showing, which tests assert after a failed read or a delete.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(CardDetailFragment.class.getSimpleName());
        return (CardDetailFragment) fragment;
    }

    protected RecyclerView list() {
        return laidOut(activity.findViewById(R.id.recyclerView));
    }

    /** The open detail screen's timeline. */
    protected RecyclerView timeline() {
        // Throws NullPointerException unless a detail screen is showing; this looks up the same
        // view id as list, but inside the detail view.
        return laidOut(detail().getView().findViewById(R.id.recyclerView));
    }

    /**
     * Robolectric does not lay out views on its own, so a RecyclerView would bind no rows and
     * findViewHolderForAdapterPosition would return null; the 5000-pixel height lets every row in
     * these tests bind.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message view of an alert dialog; this throws if the latest dialog has no such view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the item with this title in the popup menu that is showing. */
    protected static void clickPopupItem(int titleId) {
        // A popup menu shows in a window of its own, so every window root is searched, and only
        // the first ListView found in each one is checked.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView menu = findListView(root);
            for (int i = 0; menu != null && i < menu.getAdapter().getCount(); i++) {
                MenuItem item = (MenuItem) menu.getAdapter().getItem(i);
                // Compares titleId against each entry's item id.
                if (item.getItemId() == titleId) {
                    // The click is performed with a null view, and the position doubles as the row
                    // id; the idle that follows lets the app finish what the item started.
                    menu.performItemClick(null, i, i);
                    idle();
                    return;
                }
            }
        }
        // Reached when no showing window has an item with that id.
        throw new AssertionError("no popup item " + titleId);
    }

    /**
     * Depth-first search in child order; returns the view itself when it is a ListView, otherwise
     * the first one below it, or null.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
