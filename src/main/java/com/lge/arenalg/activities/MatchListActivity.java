/*
 * Lists stored matches and has two modes, tracked by which of the add and delete buttons is
 * visible. In normal mode a tapped row opens LiveMatchActivity for that match. A long press
 * switches to delete mode: rows become checkable, and the delete action confirms removal of the
 * checked matches. Back and each onResume return to normal mode, and onResume also reloads the
 * list from the database.
 */
package com.lge.arenalg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lge.arenalg.R;
import com.lge.arenalg.adapters.MatchListAdapter;
import com.lge.arenalg.database.MatchTable;
import com.lge.arenalg.dialog.BaseDialog;
import com.lge.arenalg.model.Record;
import com.lge.arenalg.session.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchListActivity extends Activity {

    private ListView matchesList;

    ImageButton addButton;
    ImageButton deleteButton;

    MatchListAdapter adapter;

    /**
     * Kept in the same order as the adapter's rows, so list positions index it directly.
     */
    Record[] matches;

    private MenuItem tvMenuItem;

    /**
     * Reads every match, sorts it with MatchComparator, and builds a fresh adapter and fresh click
     * listeners on each call.
     */
    final void loadMatches() {
        MatchTable table = new MatchTable(this);
        List<Record> result = table.getAllMatches();
        table.close();

        Collections.sort(result, new MatchComparator());

        this.matches = new Record[result.size()];
        result.toArray(this.matches);

        this.adapter = new MatchListAdapter(this, R.layout.list_view_match_row, this.matches);
        this.matchesList.setAdapter(this.adapter);
        this.matchesList.setOnItemClickListener(new MatchItemClickListener(this));
        this.matchesList.setOnItemLongClickListener(new MatchItemLongClickListener(this));
    }

    /**
     * Passes a Record whose only field set is the id to the table's delete call.
     */
    static void deleteMatch(MatchListActivity activity, int id) {
        MatchTable table = new MatchTable(activity);
        Record match = new Record();
        match.setId(id);
        table.deleteMatch(match);
        table.close();
    }

    static void onMatchClick(MatchListActivity activity, View view, int position) {
        // A hidden delete button means normal mode.
        if (activity.deleteButton.getVisibility() == View.GONE) {
            int matchId = activity.matches[position].getId();
            // Leaves delete mode before opening the match, so the list is back in normal mode on
            // return.
            activity.exitDeleteMode();

            Intent it = new Intent(activity, LiveMatchActivity.class);
            // LiveMatchActivity reads this extra to pick the match.
            it.putExtra("idMatch", matchId);
            activity.startActivity(it);
        } else {
            // In delete mode a tap only toggles the row's check.
            activity.adapter.toggleChecked(position);
        }
    }

    final void exitDeleteMode() {
        this.addButton.clearAnimation();
        this.deleteButton.clearAnimation();
        this.addButton.setVisibility(View.VISIBLE);
        this.deleteButton.setVisibility(View.GONE);
        this.adapter.disableSelectionMode();
    }

    /**
     * Entered by a long press; the pressed row starts checked.
     */
    static void enterDeleteMode(MatchListActivity activity, View view, int position) {
        activity.addButton.clearAnimation();
        activity.deleteButton.clearAnimation();
        activity.addButton.setVisibility(View.GONE);
        activity.deleteButton.setVisibility(View.VISIBLE);
        activity.adapter.enableSelectionMode();
        activity.adapter.toggleChecked(position);
    }

    /**
     * Reads checked state from the adapter, which keeps one flag per match, so rows scrolled out
     * of sight count too.
     */
    public void deleteMatchs(View view) {

        List<Record> toRemove = new ArrayList<Record>();
        for(int i=0; i < this.matches.length; i++){
            if (this.adapter.isChecked(i)) {
                toRemove.add(this.matches[i]);
            }
        }

        // With checked matches the dialog asks for confirmation and hands them to
        // MatchDeleteListener. With none it only shows a notice and hides the negative button.
        if (toRemove.size() > 0) {
            BaseDialog dialog = new BaseDialog(this, R.string.dialog_delete_match_title);
            dialog.setContentLayout(R.layout.content_delete_match_confirm);
            dialog.setPositiveButton(null, new MatchDeleteListener(this, toRemove, dialog), View.VISIBLE);
            dialog.show();

        } else {
            BaseDialog dialog = new BaseDialog(this, R.string.dialog_delete_match_title);
            dialog.setContentLayout(R.layout.content_delete_match_select);
            dialog.setNegativeButton(null, null, View.GONE);
            dialog.show();

        }
    }

    public void newMatch(View view) {

        Intent it = new Intent(MatchListActivity.this, NewMatchActivity.class);
        startActivity(it);
    }

    @Override
    public void onBackPressed() {

        // In delete mode Back leaves that mode instead of closing the screen.
        if(this.deleteButton.getVisibility() == View.VISIBLE) {
            exitDeleteMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);

        this.matchesList = (ListView) findViewById(R.id.listViewMatchs);
        this.addButton = (ImageButton) findViewById(R.id.buttonAdd);
        this.deleteButton = (ImageButton) findViewById(R.id.buttonDelete);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.match_list, menu);
        this.tvMenuItem = menu.findItem(R.id.action_bar_search_tv);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_bar_search_tv:

            Intent it = new Intent(MatchListActivity.this, SmartTVListActivity.class);
            startActivity(it);
            break;

        default:
            break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (SessionManager.getInstance().isConnected()) {
            this.tvMenuItem.setIcon(R.drawable.action_bar_tv_on);
        } else {
            this.tvMenuItem.setIcon(R.drawable.action_bar_tv_off);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();



        setTitle(R.string.action_bar_matchs);

        // Reloads first, so the adapter set in loadMatches is the one shown in normal mode.
        loadMatches();

        this.addButton.clearAnimation();
        this.deleteButton.clearAnimation();
        this.addButton.setVisibility(View.VISIBLE);
        this.deleteButton.setVisibility(View.GONE);

        // Refreshes the TV icon through onPrepareOptionsMenu.
        invalidateOptionsMenu();
    }

}
