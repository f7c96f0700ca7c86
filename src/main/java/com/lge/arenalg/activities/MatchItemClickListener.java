package com.lge.arenalg.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener para o clique dos itens na lista de partidas salvas
 */
final class MatchItemClickListener implements AdapterView.OnItemClickListener {

    private MatchListActivity activity;

    MatchItemClickListener(MatchListActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards the clicked row's view and position to the activity's static handler.
        MatchListActivity.onMatchClick(activity, view, position);
    }
}
