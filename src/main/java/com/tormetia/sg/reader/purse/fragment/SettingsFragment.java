/*
 * Settings screen built from the preferences XML that keeps summaries in line with stored values.
 * A list preference's summary shows its selected entry. The two time switches share one summary
 * chosen from both their values. The change listener is registered in onResume and removed in
 * onPause, and every summary is recomputed on resume. Clicking the NFC entry opens the intent
 * returned by NfcSettingsIntent.
 */
package com.tormetia.sg.reader.purse.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

import com.tormetia.sg.reader.purse.R;
import com.tormetia.sg.reader.purse.settings.NfcSettingsIntent;

public class SettingsFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Recomputes every summary from stored values; the time switches are updated only when both
   * exist as switches.
   */
  private void refreshSummaries(SharedPreferences sharedPreferences) {
    Preference dateFormat = findPreference("date_format_preference");
    if (dateFormat != null && dateFormat instanceof ListPreference) {
      ListPreference listPref = (ListPreference) dateFormat;
      // getEntry returns the label of the selected value rather than the stored value itself.
      listPref.setSummary(listPref.getEntry());
    }

    Preference timeFormat = findPreference("time_format_preference");
    Preference showSeconds = findPreference("show_seconds_preference");
    if (timeFormat != null && showSeconds != null && timeFormat instanceof SwitchPreferenceCompat && showSeconds instanceof SwitchPreferenceCompat) {
      SwitchPreferenceCompat timeFormatPref = (SwitchPreferenceCompat) timeFormat;
      SwitchPreferenceCompat showSecondsPref = (SwitchPreferenceCompat) showSeconds;
      updateTimeSummaries(sharedPreferences, timeFormatPref, showSecondsPref);
    }
  }

  /**
   * Picks one of four strings from the two switch values; for example time format on and seconds
   * off gives pref_summary_on_time_format.
   */
  protected void updateTimeSummaries(SharedPreferences sharedPreferences, SwitchPreferenceCompat timeFormatPref, SwitchPreferenceCompat showSecondsPref) {
    // Both switches count as on when no value is stored.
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
    // Both switches get the same text because it describes their combined effect.
    timeFormatPref.setSummary(summary);
    showSecondsPref.setSummary(summary);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    addPreferencesFromResource(R.xml.preferences);

    Context context = getContext();
    if (context != null) {
      // Passing false writes XML defaults only the first time, so later calls never overwrite
      // values the user has changed.
      PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
    }

    Preference version = findPreference("app_version_preference");
    if (version != null) {
      // The version entry's summary is a fixed string.
      version.setSummary("1.01");
    }

    Preference nfcSettings = findPreference("nfc_settings_preference");
    if (nfcSettings != null) {
      nfcSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          // Opens the intent built by NfcSettingsIntent, and returning true marks the click as
          // handled.
          SettingsFragment.this.startActivity(NfcSettingsIntent.getNfcSettingsIntent());
          return true;
        }
      });
    }

  }

  @Override
  public void onResume() {
    super.onResume();

    SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
    // Paired with the unregister in onPause(). Summaries are refreshed after registering so that changes
    // made while unregistered still show.
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);

    refreshSummaries(sharedPreferences);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with the register call in onResume, so no changes are delivered while paused.
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Only the changed key's preference is updated; for the time switches the other switch is
    // looked up so both summaries stay identical.
    Preference preference = findPreference(key);
    if (preference instanceof ListPreference) {
      ListPreference listPref = (ListPreference) preference;
      listPref.setSummary(listPref.getEntry());
    } else if (preference instanceof SwitchPreferenceCompat) {
      SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) preference;
      SwitchPreferenceCompat otherSwitchPref;
      // Keys are compared ignoring case; the switch that changed is passed as the time-format
      // argument here.
      if (key.equalsIgnoreCase("time_format_preference")) {
        Preference showSeconds = findPreference("show_seconds_preference");
        if (showSeconds instanceof SwitchPreferenceCompat) {
          otherSwitchPref = (SwitchPreferenceCompat) showSeconds;
          updateTimeSummaries(sharedPreferences, switchPref, otherSwitchPref);
        }
      } else if (key.equalsIgnoreCase("show_seconds_preference")) {
        Preference timeFormat = findPreference("time_format_preference");
        if (timeFormat instanceof SwitchPreferenceCompat) {
          otherSwitchPref = (SwitchPreferenceCompat) timeFormat;
          // The argument order is swapped, so updateTimeSummaries still receives the time-format
          // switch first.
          updateTimeSummaries(sharedPreferences, otherSwitchPref, switchPref);
        }
      }
    }
  }
}
