/*
 * Asks the selected TV to display its pairing code by posting a "showKey" request. On a "200"
 * reply, it opens a dialog where the user types the code; otherwise it shows a toast. The activity
 * field is package-visible because PairingDialogClickListener reads it to start the next task.
 */
package com.lge.arenalg.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.dialog.BaseDialog;

final class ShowPairingCodeTask extends AsyncTask<String, Void, String> {

	SmartTVListActivity activity;

	ShowPairingCodeTask(SmartTVListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(String... params) {
		return MediaUtils.postXml(activity.smartTV.getBaseUrl() + ":" + activity.smartTV.getPort() + "/udap/api/pairing",
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<envelope>" +
					"<api type=\"pairing\">" +
						"<name>showKey</name>" +
					"</api>" +
				"</envelope>"
		);
	}

	@Override
	protected final void onPostExecute(String status) {

		if (status.equals("200")) {
			BaseDialog baseDialog = new BaseDialog(activity, R.string.dialog_pairing_title);
			baseDialog.setContentLayout(R.layout.content_pairing);
			baseDialog.setPositiveButton(null, new PairingDialogClickListener(this, baseDialog), View.VISIBLE);
			baseDialog.show();
		} else {
			CustomToast.createFromResource(activity, R.string.toast_message_impossible_show_pairing_code, Toast.LENGTH_LONG).show();
		}

		// The searcher closes in both branches, while the pairing dialog stays open for input.
		activity.smartTVSearcher.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		activity.smartTVSearcher.show();
	}

}
