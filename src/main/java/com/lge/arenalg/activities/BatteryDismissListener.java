/*
 * Closes the low-battery warning when its button is clicked, then finishes the camera activity,
 * which it reaches through the receiver that built the dialog.
 */
package com.lge.arenalg.activities;

import android.view.View;

import com.lge.arenalg.dialog.BaseDialog;

/**
 * Listener para o dialog de bateria baixa
 */
final class BatteryDismissListener implements View.OnClickListener {

    private final BaseDialog dialog;
    private BatteryReceiver receiver;

    BatteryDismissListener(BatteryReceiver receiver, BaseDialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        receiver.activity.finish();
    }
}
