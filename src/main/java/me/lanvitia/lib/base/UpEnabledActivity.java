/*
 * Shows an Up arrow on the support action bar and treats pressing it as finishing this activity,
 * not as navigating to a parent screen.
 */
package me.lanvitia.lib.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

/**
 * AnalyseActivity whose action bar, when it has one, shows Up; Up finishes the screen.
 */
public class UpEnabledActivity extends AnalyseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null for a theme without an action bar, and then no arrow is
        // shown.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the Up arrow reports; every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
