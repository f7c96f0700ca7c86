/*
 * Click handler for the confirm button of the unpairing dialog: it starts a DisconnectTask for the
 * list activity held by the item listener, then dismisses the dialog.
 */
package com.lge.arenalg.activities;

import android.view.View;

import com.lge.arenalg.dialog.BaseDialog;

/**
 * Unpairing 을 확인한 경우 연결 해제 작업을 실행함
 */
final class UnpairConfirmListener implements View.OnClickListener {

    private UnpairItemClickListener listener;
    private final BaseDialog dialog;

    UnpairConfirmListener(UnpairItemClickListener listener, BaseDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        new DisconnectTask(listener.activity).execute("");
        dialog.dismiss();
    }
}
