package com.lge.arenalg.activities;

import android.view.View;

import com.lge.arenalg.dialog.BaseDialog;
import com.lge.arenalg.model.Record;

import java.util.List;

/**
 * Listener para a exclusao de jogos salvos
 */
final class MatchDeleteListener implements View.OnClickListener {

    private final List<Record> matches;
    private final BaseDialog dialog;
    private MatchListActivity activity;

    MatchDeleteListener(MatchListActivity activity, List<Record> matches, BaseDialog dialog) {
        this.activity = activity;
        this.matches = matches;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Each record is deleted by its id. With an empty list, the screen just
        // refreshes and the dialog closes.
        for (Record record : matches) {
            MatchListActivity.deleteMatch(activity, record.getId());
        }

        // The reload and the return to normal mode run once, after all deletes.
        activity.loadMatches();
        activity.exitDeleteMode();
        dialog.dismiss();
    }
}
