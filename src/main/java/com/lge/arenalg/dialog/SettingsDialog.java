package com.lge.arenalg.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;

/**
 * This is the dialog for settings.
 */
public final class SettingsDialog extends BaseDialog {

    /** User name (EditText). */
    EditText userNameInput = null;

    /** Radio group. */
    RadioGroup genderGroup = null;

    /** Custom toast. */
    CustomToast toast = null;

    /**
     * @param activity Main activity context
     */
    public SettingsDialog(final Activity activity) {

        super(activity, R.string.dialog_settings_title);
        // The settings layout is appended inside the base content frame, where the lookups below
        // find it.
        this.setContentLayout(R.layout.content_settings);

        userNameInput = (EditText) this.findViewById(R.id.editTextUserName);
        genderGroup = (RadioGroup) this.findViewById(R.id.sexo);

        final String preferences = activity.getResources().getString(R.string.app_preferences);
        // SettingsDialog writes this preferences file, and RecordDialog reads the same file for
        // "user_name".
        final SharedPreferences prefs = activity.getSharedPreferences(preferences, Context.MODE_PRIVATE);

        // initialize the user name input
        final String name = prefs.getString("user_name", "");
        if (!name.equals("")) {
            TextView title = (TextView) this.findViewById(R.id.title);
            title.setText(R.string.dialog_settings_title);
        }
        // An empty string is shown when no name has been stored yet.
        userNameInput.setText(name);

        // prepare radio button group for gender
        final int sex = prefs.getInt("sexo", 0);
        // A stored 0, or a missing key, means male; any other value selects female.
        if (sex == 0) {
            genderGroup.check(R.id.radioMale);
        } else {
            genderGroup.check(R.id.radioFemale);
        }

        // listen for clicks on the user name
        LinearLayout containerUserName = (LinearLayout) this.findViewById(R.id.containerEditTextUserName);
        // A tap anywhere in the container, not only on the field, asks for the soft keyboard.
        containerUserName.setOnClickListener(new ShowKeyboardClickListener(this));

        // customize positive button
        this.setPositiveButton(null, new SaveSettingsClickListener(this, prefs, activity), View.VISIBLE);
        // customize negative button
        this.setNegativeButton(null, new CancelSettingsClickListener(this), View.VISIBLE);

    }
}
