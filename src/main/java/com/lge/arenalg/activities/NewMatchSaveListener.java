/*
 * Click handler that forwards every tap on its view to NewMatchActivity.saveMatch, leaving all
 * saving work to that activity.
 */
package com.lge.arenalg.activities;

import android.view.View;

final class NewMatchSaveListener implements View.OnClickListener {

    private NewMatchActivity activity;

    NewMatchSaveListener(NewMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveMatch();
    }
}
