package com.tormetia.sg.reader.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks PreferenceHelper's formats with an empty preference store, and how the time pattern
 * depends on two boolean keys.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsAreDayMonthYearTwentyFourHourWithSecondsAndInstructions() {
        assertEquals("dd/MM/yyyy", PreferenceHelper.getDateFormat(context));
        assertEquals("HH:mm:ss", PreferenceHelper.getTimeFormat(context));
        assertTrue(PreferenceHelper.shouldShowInstructions(context));
    }

    @Test
    public void timeFormatFollowsBothSwitches() {
        // Each case gives the time_format_preference value, the show_seconds_preference value and
        // the expected pattern; with nothing stored, the first test expects HH:mm:ss.
        String[][] cases = {{"true", "false", "HH:mm"}, {"false", "true", "hh:mm:ss a"}, {"false", "false", "hh:mm a"}};
        for (String[] c : cases) {
            // Both keys are written in every case, so the cases do not depend on their order;
            // commit writes before the pattern is read.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("time_format_preference", Boolean.parseBoolean(c[0]))
                    .putBoolean("show_seconds_preference", Boolean.parseBoolean(c[1])).commit();
            assertEquals(c[2], PreferenceHelper.getTimeFormat(context));
        }
    }
}
