/*
 * Finishing the splash after starting InitialActivity removes it from the back stack, so Back does
 * not return to it.
 */
package com.lge.arenalg.activities;

import android.content.Intent;

/**
 * Opens the initial screen and closes the splash.
 */
final class SplashNavigator implements Runnable {

    private Splash splash;

    SplashNavigator(Splash splash) {
        this.splash = splash;
    }

    public final void run() {
        Intent intent = new Intent(splash, InitialActivity.class);
        splash.startActivity(intent);
        splash.finish();
    }
}
