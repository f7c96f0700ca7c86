/*
 * Searches the network for TVs in the background while the activity's searcher dialog is shown. It
 * sends one UDP discovery request and turns each reply into a DiscoveryResponse. It fills the
 * activity's list and ListView with them, or shows a toast if none replied. The dialog is shown in
 * onPreExecute and dismissed in onPostExecute in both cases.
 */
package com.lge.arenalg.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.lge.arenalg.R;
import com.lge.arenalg.adapters.SmartTVAdapter;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.model.DiscoveryResponse;
import com.lge.arenalg.archive.MediaUtils;

import java.util.ArrayList;

final class SmartTVSearchTask extends AsyncTask<String, Void, ArrayList<String>> {
    SmartTVListActivity activity;

    SmartTVSearchTask(SmartTVListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ArrayList<String> doInBackground(String... params) {
        // The discovery address is a setting; it defaults to the broadcast address.
        String address = activity.getSharedPreferences(activity.getString(R.string.app_preferences), Context.MODE_PRIVATE)
                .getString("tv_discovery_address", "255.255.255.255");
        // The request is made of CRLF-terminated header lines. It names the target address and
        // port 1990, carries an MX value of 3, and ends with a blank line.
        String message = "B-SEARCH * HTTP/1.1\r\n";
        message += "HOST: " + address + ":1990\r\n";
        message += "MAN: \"ssdp:discover\"\r\n";
        message += "MX: 3\r\n";
        message += "ST: udap:rootservice\r\n";
        message += "USER-AGENT: iOS/5.0 UDAP/2.0 iPhone/4\r\n";
        message += "\r\n";

        return MediaUtils.sendUdpRequest(address, 1990, message);
    }

    @Override
    protected final void onPostExecute(ArrayList<String> result) {
        // An empty result leaves the earlier list and selection untouched.
        if (result.size() > 0) {
            activity.smartTVs = new ArrayList<DiscoveryResponse>();
            // Clears the previous selection, since positions now refer to the new list.
            activity.smartTV = null;

            for (int i = 0; i < result.size(); i++) {
                String str = result.get(i);
                DiscoveryResponse smartTV = new DiscoveryResponse(str);
                activity.smartTVs.add(smartTV);
            }

            DiscoveryResponse[] smartTVs = new DiscoveryResponse[activity.smartTVs.size()];
            activity.smartTVs.toArray(smartTVs);

            activity.smartTVListView = (ListView) activity.findViewById(R.id.listViewSmartTVs);
            SmartTVAdapter adapter = new SmartTVAdapter(activity, R.layout.list_view_smarttv_conn_row, smartTVs);
            activity.smartTVListView.setAdapter(adapter);
            activity.smartTVListView.setOnItemClickListener(new SmartTVItemClickListener(this));

        } else {
            CustomToast.createFromResource(activity, R.string.toast_message_tv_not_found, 1000).show();
        }

        activity.smartTVSearcher.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        activity.smartTVSearcher.show();
    }
}
