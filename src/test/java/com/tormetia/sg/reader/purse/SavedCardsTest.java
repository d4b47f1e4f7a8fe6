/*
 * Reads two cards and then works through the UI on them: the list rows, the detail screen and its
 * timeline, the info dialog, rename and delete. readTwoCards builds the same fixture for every
 * test: WORK with three log entries and purse status 0, then HOME with none, then a return to the
 * list. HOME is expected in row 0 and WORK in row 1. Rows are fetched after list lays the view
 * out, and each action is followed by an idle so the app's posted work is done before the
 * assertions.
 */
package com.tormetia.sg.reader.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 3 to 7: the saved cards' list rows, details, info, rename and delete. */
public class SavedCardsTest extends AppTestBase {
    static final String WORK = "8009150012345678";
    static final String HOME = "8009150099990001";
    static final byte[] RIDE = txn(0x30, -150, 1000000000L, "ADM -BBS");
    static final byte[] BUS = txn(0x31, -90, 999999000L, "BUS 123");
    static final byte[] TOP_UP = txn(0x75, 2000, 999990000L, "BGS TUM");

    /** Two cards read one after the other, the list shown again. */
    private void readTwoCards() {
        start();
        // Built by hand so the purse status is 0 instead of cardReplies' 1; the info dialog later
        // shows it as Disabled. Three entries fit in one log reply.
        scan(OK, purse(WORK, 1234, 0, 3), concat(RIDE, BUS, TOP_UP, OK));
        // Moves Robolectric's clock forward a second, so the two reads happen at different times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without entries this is the select OK, the purse record and a log reply of OK alone.
        scan(cardReplies(HOME, 50));
        // Each read opens the detail screen; popping the back stack brings the card list back.
        activity.getSupportFragmentManager().popBackStack();
        idle();
    }

    private View row(int position) {
        // Throws NullPointerException when no row is bound at that position.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void openDetail(int position) {
        row(position).performClick();
        idle();
    }

    private void chooseFromDetailMenu(int itemId) {
        // Runs the menu item as if the user picked it, without opening the overflow.
        detailToolbar().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private Toolbar detailToolbar() {
        return detail().getView().findViewById(R.id.toolbar);
    }

    private void rename(String name) {
        // Expects the rename dialog to be the latest one shown; it fills the text field and
        // presses the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listRowsShowNewestFirstWithGroupedIdLabelExpiryBalanceAndHeader() {
        readTwoCards();
        assertEquals(2, list().getAdapter().getItemCount());
        View home = row(0);
        View work = row(1);
        assertEquals("Card 0001", text(home, R.id.textView_name));
        // The 16-digit id is shown in groups of four, two spaces apart.
        assertEquals("8009  1500  1234  5678", text(work, R.id.textView_canId));
        assertEquals("Card 5678", text(work, R.id.textView_name));
        assertEquals("01/01/2026", text(work, R.id.textView_expiry));
        // 1234 cents are shown as dollars with two decimals.
        assertEquals("$12.34", text(work, R.id.textView_amount));
        assertEquals(Color.parseColor("#9e9e9e"), ((ColorDrawable) work.findViewById(R.id.linearLayout_top).getBackground()).getColor());
        assertEquals(Color.parseColor("#03A9F4"), ((ColorDrawable) home.findViewById(R.id.linearLayout_top).getBackground()).getColor());
    }

    @Test
    public void tappingRowOpensItsDetailsWithTimeline() {
        readTwoCards();
        openDetail(1);
        assertEquals("Card 5678", detailToolbar().getTitle().toString());
        assertEquals("CAN: " + WORK, detailToolbar().getSubtitle().toString());
        View view = detail().getView();
        assertEquals("$12.34", text(view, R.id.textView_amount));
        assertEquals("Expiry date: 01/01/2026", text(view, R.id.textView_expiryDate));
        assertEquals(View.GONE, view.findViewById(R.id.textView_no_transactions).getVisibility());

        RecyclerView timeline = timeline();
        // 9 Sep: the ride, a separator, the bus; 8 Sep: the top-up
        assertEquals(6, timeline.getAdapter().getItemCount());
        assertEquals("09/09/2026", text(timeline.findViewHolderForAdapterPosition(0).itemView, R.id.textView_date));
        View ride = timeline.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Train ride", text(ride, R.id.textView_type));
        assertEquals("Admiralty \u2192 Bras Basah", text(ride, R.id.textView_description));
        // The minus sign comes after the dollar sign.
        assertEquals("$-1.50", text(ride, R.id.textView_amount));
        assertEquals("01:46:40", text(ride, R.id.textView_dateTime));
        // The separator is checked by its view type; it has no text to read.
        assertEquals(2, timeline.getAdapter().getItemViewType(2));
        assertEquals("Bus ride", text(timeline.findViewHolderForAdapterPosition(3).itemView, R.id.textView_type));
        assertEquals("08/09/2026", text(timeline.findViewHolderForAdapterPosition(4).itemView, R.id.textView_date));
        View topUp = timeline.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Top-up", text(topUp, R.id.textView_type));
        assertEquals("Bugis Top-Up Machine", text(topUp, R.id.textView_description));
    }

    @Test
    public void cardWithoutTransactionsShowsNoTransactionsText() {
        readTwoCards();
        // Row 0 is HOME, read with an empty log.
        openDetail(0);
        assertEquals(View.VISIBLE, detail().getView().findViewById(R.id.textView_no_transactions).getVisibility());
        assertEquals(View.GONE, detail().getView().findViewById(R.id.view_vertical_line).getVisibility());
    }

    @Test
    public void infoItemShowsCardInfo() {
        readTwoCards();
        openDetail(1);
        chooseFromDetailMenu(R.id.action_info);
        // Every line follows from the bytes purse writes for WORK: version 2, status 0, balance
        // 1234, auto-load 2000, CSN bytes A0 to A7 and the two date fields.
        assertEquals("CEPAS version: 2\n"
                + "Purse status: Disabled\n"
                + "Balance: $12.34\n"
                + "Auto-load amount: $20.00\n"
                + "CAN: " + WORK + "\n"
                + "CSN: A0A1A2A3A4A5A6A7\n"
                + "Creation date: 01/01/2017\n"
                + "Expiry date: 01/01/2026", latestDialogMessage());
    }

    @Test
    public void renameFromListPopupSavesAndShowsName() {
        readTwoCards();
        // The more icon opens a popup menu in a window of its own, which clickPopupItem searches.
        row(1).findViewById(R.id.imageView_more).performClick();
        clickPopupItem(R.id.action_rename);
        rename("Work");
        assertEquals("Work", storedCards(WORK).get(0).getLabel());
        assertEquals("Work", text(row(1), R.id.textView_name));
    }

    @Test
    public void renameFromDetailMenuUpdatesTitleAndList() {
        readTwoCards();
        openDetail(1);
        chooseFromDetailMenu(R.id.action_rename);
        rename("Work");
        assertEquals("Work", detailToolbar().getTitle().toString());
        assertEquals("Work", storedCards(WORK).get(0).getLabel());
        assertEquals("Work", text(row(1), R.id.textView_name));
    }

    @Test
    public void deleteFromListPopupRemovesCardAndTransactions() {
        readTwoCards();
        // Deleting row 0 twice: HOME goes first, WORK then moves up to row 0 and goes second, with
        // no confirmation between.
        row(0).findViewById(R.id.imageView_more).performClick();
        clickPopupItem(R.id.action_delete);
        row(0).findViewById(R.id.imageView_more).performClick();
        clickPopupItem(R.id.action_delete);
        assertTrue(storedCards(WORK).isEmpty());
        assertTrue(storedTransactions(WORK).isEmpty());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_no_cards).getVisibility());
    }

    @Test
    public void deleteFromDetailMenuClosesDetailsAndRefreshesList() {
        readTwoCards();
        openDetail(1);
        // Deleting from the detail screen closes it and returns to the list, which keeps only
        // HOME.
        chooseFromDetailMenu(R.id.action_delete);
        assertNull(detail());
        assertTrue(storedCards(WORK).isEmpty());
        assertTrue(storedTransactions(WORK).isEmpty());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Card 0001", text(row(0), R.id.textView_name));
    }
}
