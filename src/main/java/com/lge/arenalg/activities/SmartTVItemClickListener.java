/*
 * Handles a tap on a discovered TV. The task built the adapter from smartTVs in the same order, so
 * the position picks that TV, which is stored as the current one before pairing starts.
 */
package com.lge.arenalg.activities;

import android.view.View;
import android.widget.AdapterView;

final class SmartTVItemClickListener implements AdapterView.OnItemClickListener {

    private SmartTVSearchTask task;

    SmartTVItemClickListener(SmartTVSearchTask task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.task.activity.smartTV = this.task.activity.smartTVs.get(position);
        new ShowPairingCodeTask(this.task.activity).execute("");
    }

}
