/*
 * Shows the about screen: onCreate only inflates the activity_about layout and adds no behaviour
 * of its own.
 */
package com.renvetor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The about page.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
