/*
 * Settings screen that places a SettingsFragment under a toolbar with an up arrow; other screens
 * build the intent to open it with createIntent.
 */
package com.tormetia.sg.reader.purse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tormetia.sg.reader.purse.fragment.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(R.string.action_settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // No back-stack entry is added, and this runs on every onCreate, so after recreation the
        // restored fragment is replaced by a new one.
        FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.frameLayout, new SettingsFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes this activity, which returns to the screen that opened it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Every menu item is reported as handled, even ones not matched above.
        return true;
    }
}
