/*
 * Shows a confirmation dialog whenever an item of the SmartTV list is tapped; the confirm button
 * gets an UnpairConfirmListener that disconnects through this listener's activity, and the cancel
 * button only closes the dialog.
 */
package com.lge.arenalg.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lge.arenalg.R;
import com.lge.arenalg.dialog.BaseDialog;

/**
 * 항목 클릭시 Unpairing 확인 다이얼로그를 보여줌
 */
final class UnpairItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Package-private because UnpairConfirmListener reads it directly to start its disconnect
     * task.
     */
    SmartTVListActivity activity;

    UnpairItemClickListener(SmartTVListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        BaseDialog dlg = new BaseDialog(activity, R.string.dialog_unpairing_title);
        dlg.setContentLayout(R.layout.content_unpairing);
        dlg.setPositiveButton(null, new UnpairConfirmListener(this, dlg), View.VISIBLE);
        dlg.setNegativeButton(null, new UnpairCancelListener(dlg), View.VISIBLE);
        dlg.show();
    }
}
