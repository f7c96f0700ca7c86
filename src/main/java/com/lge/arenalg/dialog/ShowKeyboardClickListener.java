package com.lge.arenalg.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * This is the click listener for the user name editable that displays the soft keyboard on clicks.
 *
 */
final class ShowKeyboardClickListener implements View.OnClickListener {

    /** Settings Dialog Instantiation. */
    private SettingsDialog settings = null;

    /**
     * @param d Settings dialog instance
     */
    ShowKeyboardClickListener(final SettingsDialog d) {
        settings = d;
    }

    @Override
    public final void onClick(final View v) {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) settings.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request only has effect while the name field holds input focus. SHOW_IMPLICIT marks
        // it as not explicitly asked for by the user.
        inputMethodManager.showSoftInput(settings.userNameInput, InputMethodManager.SHOW_IMPLICIT);
    }

}
