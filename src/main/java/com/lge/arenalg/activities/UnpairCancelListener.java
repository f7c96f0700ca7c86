/*
 * Click handler for the cancel button of the unpairing dialog; it only dismisses that dialog, so
 * the current connection is left as it is.
 */
package com.lge.arenalg.activities;

import android.view.View;

import com.lge.arenalg.dialog.BaseDialog;

/**
 * Unpairing 취소 시 다이얼로그를 닫음
 */
final class UnpairCancelListener implements View.OnClickListener {

    private final BaseDialog dialog;

    UnpairCancelListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
