/*
 * Handles OK in the settings dialog. An empty name shows a toast and leaves the dialog open.
 * Otherwise it stores "user_name" and "sexo", then shows a busy dialog and runs SaveNameRunnable
 * on a new thread, which dismisses both dialogs when the name images are made.
 */
package com.lge.arenalg.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;

/**
 * This is the click listener for the OK button of the settings dialog.
 *
 */
final class SaveSettingsClickListener implements View.OnClickListener {

    /** Settings Dialog Instantiation. */
    SettingsDialog dialog = null;

    /** Shared Preferences Instantiation. */
    private final SharedPreferences preferences;

    /** Activity Instantiation. */
    private final Activity activity;

    /**
     * @param d Settings dialog instance
     * @param p Shared Preferences
     * @param a Activity
     */
    SaveSettingsClickListener(final SettingsDialog d, final SharedPreferences p, final Activity a) {
        dialog = d;
        preferences = p;
        activity = a;
    }

    @Override
    public final void onClick(final View v) {

        final SharedPreferences.Editor editor = preferences.edit();
        final String userName = dialog.userNameInput.getText().toString();

        // Only exactly empty text is rejected; a name made of spaces is accepted.
        if (userName.equals("")) {
            // Cancelling the previous toast keeps repeated taps from stacking messages.
            if (dialog.toast != null) {
                dialog.toast.cancel();
            }
            final String toastMessage = dialog.getContext().getResources().getString(R.string.toast_message_enter_your_name);
            dialog.toast = CustomToast.createToast(dialog.getContext(), toastMessage, Toast.LENGTH_SHORT);
            dialog.toast.show();
        } else {
            editor.putString("user_name", userName);

            // store sex
            final int selectedOptionId = dialog.genderGroup.getCheckedRadioButtonId();
            // Any other checked id, including none checked, stores 1.
            if (selectedOptionId == R.id.radioMale) {
                editor.putInt("sexo", 0);
            } else {
                editor.putInt("sexo", 1);
            }

            // store changes
            editor.commit();

            // Back cannot cancel this busy dialog, so it stays up until SaveNameRunnable dismisses
            // it.
            final BusyDialog progressDialog = new BusyDialog(activity);
            progressDialog.preventBackCancel();
            progressDialog.show();
            // SaveNameRunnable reaches the settings dialog through this listener's package-visible
            // dialog field.
            new Thread(new SaveNameRunnable(this, activity, userName, progressDialog)).start();
        }
    }

}
