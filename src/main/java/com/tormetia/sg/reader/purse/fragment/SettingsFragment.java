package com.tormetia.sg.reader.purse.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.preference.g;
import android.support.v7.preference.j;

import com.tormetia.sg.reader.purse.R;
import com.tormetia.sg.reader.purse.settings.NfcSettingsIntent;

public class SettingsFragment extends g
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  private void refreshSummaries(SharedPreferences sharedPreferences) {
    Preference dateFormat = a("date_format_preference");
    if (dateFormat != null && dateFormat instanceof ListPreference) {
      ListPreference listPref = (ListPreference) dateFormat;
      listPref.a(listPref.p());
    }

    Preference timeFormat = a("time_format_preference");
    Preference showSeconds = a("show_seconds_preference");
    // Nothing is refreshed unless both switches exist with the expected type, because each
    // switch's summary depends on both values.
    if (timeFormat != null && showSeconds != null && timeFormat instanceof SwitchPreferenceCompat && showSeconds instanceof SwitchPreferenceCompat) {
      SwitchPreferenceCompat timeFormatPref = (SwitchPreferenceCompat) timeFormat;
      SwitchPreferenceCompat showSecondsPref = (SwitchPreferenceCompat) showSeconds;
      updateTimeSummaries(sharedPreferences, timeFormatPref, showSecondsPref);
    }
  }

  /**
   * Both switches get the same summary, chosen from four combinations of the two flags. A missing
   * key counts as on, so with no stored values the 24-hour-with-seconds text is shown.
   */
  protected void updateTimeSummaries(SharedPreferences sharedPreferences, SwitchPreferenceCompat timeFormatPref, SwitchPreferenceCompat showSecondsPref) {
    boolean isTimeFormatChecked = sharedPreferences.getBoolean("time_format_preference", true);
    boolean isShowSecondsChecked = sharedPreferences.getBoolean("show_seconds_preference", true);
    int summary;
    if (isShowSecondsChecked) {
      if (isTimeFormatChecked) {
        summary = R.string.pref_summary_on_time_format_seconds;
      } else {
        summary = R.string.pref_summary_off_time_format_seconds;
      }
    } else {
      if (isTimeFormatChecked) {
        summary = R.string.pref_summary_on_time_format;
      } else {
        summary = R.string.pref_summary_off_time_format;
      }
    }
    timeFormatPref.e(summary);
    showSecondsPref.e(summary);
  }

  @Override
  public void a(android.os.Bundle bundle, java.lang.String str) {
    e(R.xml.preferences);

    Context context = k();
    if (context != null) {
      j.a(context, R.xml.preferences, false);
    }

    Preference version = a("app_version_preference");
    if (version != null) {
      version.a("1.01");
    }

    Preference nfcSettings = a("nfc_settings_preference");
    if (nfcSettings != null) {
      nfcSettings.a(new Preference.d() {
        @Override
        public boolean a(Preference preference) {
          SettingsFragment.this.a(NfcSettingsIntent.getNfcSettingsIntent());
          return true;
        }
      });
    }

  }

  @Override
  public void t() {
    super.t();

    SharedPreferences sharedPreferences = b().I();
    // Paired with the unregister in u(). Summaries are refreshed after registering so that changes
    // made while unregistered still show.
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);

    refreshSummaries(sharedPreferences);
  }

  @Override
  public void u() {
    super.u();
    b().I().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    Preference preference = a(key);
    if (preference instanceof ListPreference) {
      ListPreference listPref = (ListPreference) preference;
      listPref.a(listPref.p());
    } else if (preference instanceof SwitchPreferenceCompat) {
      SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) preference;
      SwitchPreferenceCompat otherSwitchPref;
      // Keys are compared ignoring case. Other switch keys fall through, and their summaries stay
      // as they are.
      if (key.equalsIgnoreCase("time_format_preference")) {
        Preference showSeconds = a("show_seconds_preference");
        if (showSeconds instanceof SwitchPreferenceCompat) {
          otherSwitchPref = (SwitchPreferenceCompat) showSeconds;
          // The time-format switch always goes first, so the argument order is swapped in the
          // branch below.
          updateTimeSummaries(sharedPreferences, switchPref, otherSwitchPref);
        }
      } else if (key.equalsIgnoreCase("show_seconds_preference")) {
        Preference timeFormat = a("time_format_preference");
        if (timeFormat instanceof SwitchPreferenceCompat) {
          otherSwitchPref = (SwitchPreferenceCompat) timeFormat;
          updateTimeSummaries(sharedPreferences, otherSwitchPref, switchPref);
        }
      }
    }
  }
}
