package com.lge.arenalg.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener para o clique longo dos itens na lista de partidas salvas
 */
final class MatchItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private MatchListActivity activity;

    MatchItemLongClickListener(MatchListActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MatchListActivity.enterDeleteMode(activity, view, position);

        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }
}
