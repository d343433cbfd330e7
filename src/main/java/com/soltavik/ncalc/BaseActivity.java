package com.soltavik.ncalc;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import symja.scientific.calculator.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Sets the layout's toolbar as the action bar.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
