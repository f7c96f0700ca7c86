/*
 * Watches battery broadcasts for the camera activity. On a low level it shows a single warning
 * dialog whose one button, through BatteryDismissListener, closes it and finishes the activity.
 */
package com.lge.arenalg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.lge.arenalg.R;
import com.lge.arenalg.dialog.BaseDialog;

/**
 * Receiver para a mudanca de status da bateria
 */
final class BatteryReceiver extends BroadcastReceiver {

    CameraLGActivity activity;
    private BaseDialog dialog;

    BatteryReceiver(CameraLGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without the level extra reads as 0, which is outside the warning range.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        // The warning appears only for levels 1 to 10, once: broadcasts while it shows add none.
        if (level > 0 && level <= 10 && (dialog == null || !dialog.isShowing())) {
            dialog = new BaseDialog(activity, R.string.dialog_low_battery_title);
            // With the negative button hidden, the positive button is the only way out of the
            // dialog.
            dialog.setNegativeButton(null, null, View.GONE);
            dialog.setContentLayout(R.layout.content_low_battery);
            dialog.setPositiveButton(null, new BatteryDismissListener(this, dialog), View.VISIBLE);
            dialog.show();
        }
    }
}
