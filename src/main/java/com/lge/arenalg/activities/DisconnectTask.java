/*
 * Ends the pairing with the connected TV, then clears the session and the TV list. onPreExecute
 * shows smartTVSearcher, and doInBackground posts a "byebye" pairing request to the connected
 * device's address and port. onPostExecute disconnects through SessionManager, empties the list
 * and hides the searcher.
 */
package com.lge.arenalg.activities;

import android.os.AsyncTask;

import com.lge.arenalg.session.SessionManager;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.model.DiscoveryResponse;

final class DisconnectTask extends AsyncTask<String, Void, String> {

	private SmartTVListActivity activity;

	DisconnectTask(SmartTVListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(String... params) {
		DiscoveryResponse connectedDevice = SessionManager.getInstance().getConnectedDevice();

		String url = connectedDevice.getBaseUrl() + ":" + connectedDevice.getPort() + "/udap/api/pairing";

		String body =
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<envelope>" +
				"<api type=\"pairing\">" +
				"<name>byebye</name>" +
				"<port>" + connectedDevice.getPort() + "</port>" +
				"</api>" +
				"</envelope>";

		return MediaUtils.postXml(url, body);
	}

	@Override
	protected final void onPostExecute(String result) {
		// The session is dropped whatever postXml returned; the result is not checked.
		SessionManager.getInstance().disconnect();
		activity.smartTVListView.invalidate();
		activity.smartTVListView.setAdapter(null);
		activity.smartTVListView.refreshDrawableState();

		activity.smartTVSearcher.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		activity.smartTVSearcher.show();
	}

}
