/*
 * Opens SettingsActivity the way the app starts it, then checks the preference summaries and what
 * the settings change on the main screen and in the formats. Robolectric records a started
 * activity without launching it, so openSettings clicks the main menu item, takes the recorded
 * intent and builds SettingsActivity from it. The main activity stays alive under the base class's
 * controller, so tests can pause and resume it to see the effect of a setting. Every test calls
 * openSettings first, since the settings and fragment fields are null until then.
 */
package com.tormetia.sg.reader.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 8: the settings screen, and the formats and notes that it sets. */
public class SettingsTest extends AppTestBase {
    private SettingsActivity settings;
    private PreferenceFragmentCompat fragment;

    private void openSettings() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Recorded by the click on the settings item; the class check makes sure it targets
        // SettingsActivity before the activity is built from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        // The preference fragment is looked up in the container with id frameLayout.
        fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private Preference preference(String key) {
        return fragment.findPreference(key);
    }

    private String summary(String key) {
        return preference(key).getSummary().toString();
    }

    @Test
    public void settingsItemOpensScreenWhoseUpButtonClosesIt() {
        openSettings();
        assertEquals("Settings", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("1.01", summary("app_version_preference"));
        // The up button arrives as a menu item with android.R.id.home.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dateFormatListShowsChosenEntry() {
        openSettings();
        // The summary shows a fixed sample date formatted with the chosen pattern, not the pattern
        // itself.
        assertEquals("31/12/2026", summary("date_format_preference"));
        ((ListPreference) preference("date_format_preference")).setValue("yyyy-MM-dd");
        // The summary is checked after an idle, once the new value has been stored.
        idle();
        assertEquals("2026-12-31", summary("date_format_preference"));
    }

    @Test
    public void bothTimeSwitchesShowOneSummaryForThePair() {
        openSettings();
        // Each step names the switch to click, or null for none, and the sample time both
        // summaries should then show: the first step checks the defaults, and each later click
        // flips one switch.
        String[][] steps = {{null, "13:45:30"}, {"time_format_preference", "01:45:30 PM"},
                {"show_seconds_preference", "01:45 PM"}, {"time_format_preference", "13:45"}};
        for (String[] step : steps) {
            if (step[0] != null) {
                preference(step[0]).performClick();
                idle();
            }
            assertEquals(step[1], summary("time_format_preference"));
            assertEquals(step[1], summary("show_seconds_preference"));
        }
    }

    @Test
    public void nfcSettingsEntryOpensSystemNfcSettings() {
        openSettings();
        preference("nfc_settings_preference").performClick();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void instructionsOffHideBothNotesAndOnTheyFollowTheAdapter() {
        openSettings();
        // Instructions are on by default, so this click turns them off; pausing and resuming the
        // main activity makes it show its notes again with the new setting.
        preference("show_instructions_preference").performClick();
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.textView_note_nfc_on).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView_note_nfc_off).getVisibility());

        preference("show_instructions_preference").performClick();
        controller.pause().resume();
        // setNfcEnabled changes only the shadow's flag, so the adapter's state broadcast is sent
        // by hand for the main activity to update its notes.
        setNfcEnabled(false);
        activity.sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_note_nfc_off).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView_note_nfc_on).getVisibility());
    }

    @Test
    public void chosenFormatsShowInListDetailsAndTimeline() {
        // Written before start so the first screen already uses them: year-first dates, 12-hour
        // time and no seconds.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("date_format_preference", "yyyy-MM-dd")
                .putBoolean("time_format_preference", false)
                .putBoolean("show_seconds_preference", false).commit();
        start();
        scan(cardReplies("8009150012345678", 100, txn(0x30, -150, 1000000000L, "ADM-BBS")));
        View view = detail().getView();
        assertEquals("Expiry date: 2026-01-01", text(view, R.id.textView_expiryDate));
        RecyclerView timeline = timeline();
        assertEquals("2026-09-09", text(timeline.findViewHolderForAdapterPosition(0).itemView, R.id.textView_date));
        // Seconds are off and 12-hour time is on, so the time shows hours and minutes with AM or
        // PM.
        assertEquals("01:46 AM", text(timeline.findViewHolderForAdapterPosition(1).itemView, R.id.textView_dateTime));
        assertEquals("2026-01-01", text(list().findViewHolderForAdapterPosition(0).itemView, R.id.textView_expiry));
    }
}
