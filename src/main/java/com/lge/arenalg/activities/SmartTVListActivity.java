/*
 * Lists smart TVs. With an active session it shows only the connected device, and a row click goes
 * to UnpairItemClickListener. Without one it starts a SmartTVSearchTask. This check runs every
 * time the screen resumes.
 */
package com.lge.arenalg.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lge.arenalg.R;
import com.lge.arenalg.adapters.SmartTVAdapter;
import com.lge.arenalg.session.SessionManager;
import com.lge.arenalg.dialog.BusyDialog;
import com.lge.arenalg.model.DiscoveryResponse;

import java.util.ArrayList;

public class SmartTVListActivity extends Activity {

    BusyDialog smartTVSearcher;
    ListView smartTVListView;

    ArrayList<DiscoveryResponse> smartTVs;
    DiscoveryResponse smartTV;

    // Lifecycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smarttv_list);

        smartTVSearcher = new BusyDialog(this);
        smartTVSearcher.preventBackCancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Titulo da action bar
        setTitle(R.string.action_bar_smart_tv);

        // showSmarTVs does not use its view argument, so null is passed.
        showSmarTVs(null);
    }

    /**
     * Mostra a smarttv conectada ou executa uma asynctask que busca as smarttvs
     * @param view
     */
    public void showSmarTVs(View view) {
        if (SessionManager.getInstance().isConnected()) {
            // A one-element array, so the list shows only the connected device.
            DiscoveryResponse[] devices = new DiscoveryResponse[] { SessionManager.getInstance().getConnectedDevice() };
            smartTVListView = (ListView) findViewById(R.id.listViewSmartTVs);

            SmartTVAdapter adapter = new SmartTVAdapter(this, R.layout.list_view_smarttv_conn_row, devices);
            smartTVListView.setAdapter(adapter);
            smartTVListView.setOnItemClickListener(new UnpairItemClickListener(this));
        } else {
            new SmartTVSearchTask(this).execute("");
        }
    }
}
