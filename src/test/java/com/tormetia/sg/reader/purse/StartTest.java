/*
 * Checks the main screen right after start with no stored cards: the title, the empty list and its
 * note, which NFC note shows, two columns in landscape, and the NFC-off note that opens the system
 * NFC settings.
 */
package com.tormetia.sg.reader.purse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 1: the main screen as it starts. The README's start command runs this. */
public class StartTest extends AppTestBase {

    @Test
    public void startsWithTitleEmptyListAndNfcOnNote() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Purse Reader", toolbar.getTitle().toString());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_no_cards).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_note_nfc_on).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView_note_nfc_off).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeListsCardsInTwoColumns() {
        start();
        assertEquals(2, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
    }

    @Test
    public void nfcOffNoteOpensNfcSettings() {
        // Set before start, because the notes shown come from the adapter's state when the screen
        // is created.
        setNfcEnabled(false);
        start();
        View offNote = activity.findViewById(R.id.textView_note_nfc_off);
        assertEquals(View.VISIBLE, offNote.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView_note_nfc_on).getVisibility());
        offNote.performClick();
        // The click is seen through the activity started by the off note, recorded rather than
        // launched.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
