/*
 * Handles the pairing dialog's confirm button: it reads the code typed into editTextUserName,
 * closes the dialog and starts a PairingCodeTask for the activity held by the ShowPairingCodeTask.
 */
package com.lge.arenalg.activities;

import android.view.View;
import android.widget.EditText;

import com.lge.arenalg.R;
import com.lge.arenalg.dialog.BaseDialog;

final class PairingDialogClickListener implements View.OnClickListener {

	private ShowPairingCodeTask task;
	private final BaseDialog dialog;

	PairingDialogClickListener(ShowPairingCodeTask task, BaseDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		EditText editTextUserName = (EditText) dialog.findViewById(R.id.editTextUserName);
		String userName = editTextUserName.getText().toString();

		dialog.dismiss();
		new PairingCodeTask(task.activity).execute(new String[]{userName});
	}

}
