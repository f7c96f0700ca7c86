/*
 * Click handler that closes the owning NewMatchActivity without saving anything, by finishing it
 * whenever its view is tapped.
 */
package com.lge.arenalg.activities;

import android.view.View;

final class NewMatchCancelListener implements View.OnClickListener {

    private NewMatchActivity activity;

    NewMatchCancelListener(NewMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
