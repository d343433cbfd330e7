/*
 * Base for programming screens whose toolbar up arrow closes the activity rather than going to a
 * parent screen.
 */
package com.soltavik.ncalc.programming;

import android.view.MenuItem;

import com.soltavik.ncalc.BaseActivity;

public class BaseProgrammingActivity extends BaseActivity {
    /**
     * Shows the up arrow, which closes the screen.
     */
    protected void showUpButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives the up arrow; every other item goes to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
