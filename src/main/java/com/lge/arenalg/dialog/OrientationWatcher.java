package com.lge.arenalg.dialog;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * This class is used to detect the orientation status.
 *
 */
final class OrientationWatcher extends OrientationEventListener {

    /** Resolution Picker Dialog Instantiation. */
    private ResolutionPickerDialog dialog = null;

    /**
     * @param d dialog
     * @param context context
     * @param rate rate
     */
    OrientationWatcher(final ResolutionPickerDialog d, final Context context, final int rate) {
        super(context, rate);
        dialog = d;
    }

    @Override
    public final void onOrientationChanged(final int degrees) {
        // The degrees value, including ORIENTATION_UNKNOWN, is ignored. The height is recomputed
        // from the current configuration on every sensor reading.
        dialog.adjustListHeight();
    }
}
