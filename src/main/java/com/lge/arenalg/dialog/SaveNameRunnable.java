package com.lge.arenalg.dialog;

import android.app.Activity;

import com.lge.arenalg.media.panel.ArenaImageLoader;

/**
 * This runnable is used to process user name images.
 */
final class SaveNameRunnable implements Runnable {

    /** Save Settings Click Listener Initialization. */
    private SaveSettingsClickListener listener = null;

    /** Activity Instantiation. */
    private final Activity activity;

    /** User name (String). */
    private final String name;

    /** Progress dialog. */
    private final BusyDialog progressDialog;

    /**
     * @param l Save settings click listener
     * @param a Activity
     * @param n Name
     * @param d Busy dialog instance
     */
    SaveNameRunnable(final SaveSettingsClickListener l, final Activity a, final String n, final BusyDialog d) {
        listener = l;
        activity = a;
        name = n;
        progressDialog = d;
    }

    @Override
    public final void run() {
        // generate user name images
        ArenaImageLoader.generateArenaImages(activity, " " + name);
        // Both dialogs close only after generation returns, first the busy dialog and then the
        // settings dialog.
        progressDialog.dismiss();
        // close the settings dialog
        listener.dialog.dismiss();
    }

}
