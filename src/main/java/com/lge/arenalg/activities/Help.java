/*
 * Displays the help layout and sets the screen title from the help string resource; it keeps no
 * state of its own.
 */
package com.lge.arenalg.activities;

import android.app.Activity;
import android.os.Bundle;

import com.lge.arenalg.R;

/**
 * Help screen opened from the main menu.
 */
public class Help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(R.string.action_bar_help);
    }
}
