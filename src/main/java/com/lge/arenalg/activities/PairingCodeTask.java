/*
 * Sends the user's code as a "hello" pairing request to activity.smartTV. A "200" reply connects
 * the session and refreshes the TV list; any other reply shows the wrong-code toast. The searcher
 * is shown before the request and dismissed in both branches.
 */
package com.lge.arenalg.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.session.SessionManager;
import com.lge.arenalg.archive.MediaUtils;

final class PairingCodeTask extends AsyncTask<String, Void, String> {

	private SmartTVListActivity activity;

	PairingCodeTask(SmartTVListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(String... params) {

		// getBaseUrl() is joined directly to ":" + port + "/udap/api/pairing", with no separator
		// added.
		String url = activity.smartTV.getBaseUrl() + ":" + activity.smartTV.getPort() + "/udap/api/pairing";

		// htmlEncode escapes markup characters so the typed code cannot break the XML; for
		// example, "a<b" is sent as "a&lt;b".
		String body =
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<envelope>" +
				"<api type=\"pairing\">" +
				"<name>hello</name>" +
				"<value>" + TextUtils.htmlEncode(params[0]) + "</value>" +
				"</api>" +
				"</envelope>";

		return MediaUtils.postXml(url, body);
	}

	@Override
	protected final void onPostExecute(String status) {

		// The status is compared as the string "200".
		if (status.equals("200")) {
			SessionManager.getInstance().connect(activity.smartTV);
			activity.showSmarTVs(null);
			activity.smartTVSearcher.dismiss();
		} else {
			CustomToast.createFromResource(activity, R.string.toast_message_wrong_pairing_code, 1000).show();
			activity.smartTVSearcher.dismiss();
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.smartTVSearcher.show();
	}

}
