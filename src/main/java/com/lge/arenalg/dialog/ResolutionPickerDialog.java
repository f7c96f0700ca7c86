package com.lge.arenalg.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lge.arenalg.R;
import com.lge.arenalg.adapters.CameraResolutionAdapter;
import com.lge.arenalg.callback.IntCallback;
import com.lge.arenalg.archive.MediaUtils;

import java.util.List;

/**
 * Dialog that lets the user pick a camera resolution from a list.
 *
 */
public final class ResolutionPickerDialog extends BaseDialog {

    /** Camera Resolution Adapter Initialization. */
    CameraResolutionAdapter adapter = null;
    /** Selected Index Initialization. */
    int selectedIndex = 0;
    /** Int Callback Listener. */
    IntCallback listener = null;

    /** List view of resolution. */
    private ListView listView = null;

    /**
     * @param context context
     * @param sizes sizes
     * @param selected selected
     */
    public ResolutionPickerDialog(final Context context, final List<Camera.Size> sizes, final int selected) {

        // The base constructor loads the shared layout and installs default dismiss buttons, which
        // the two calls below then hide.
        super(context, R.string.dialog_cam_resolution_title);

        selectedIndex = selected;

        // The context must implement IntCallback. Any other context throws ClassCastException
        // here, before the list is built.
        listener = (IntCallback) context;

        // hide positive button
        this.setPositiveButton(null, null, View.GONE);

        // hide negative button
        this.setNegativeButton(null, null, View.GONE);

        // instantiate a list view
        listView = new ListView(context);
        listView.setDividerHeight(0);

        // listen for orientation changes
        new OrientationWatcher(this, context, SensorManager.SENSOR_DELAY_UI).enable();

        // create the adapter for the list of resolutions
        final Camera.Size[] resolutions = new Camera.Size[sizes.size()];
        sizes.toArray(resolutions);
        adapter = new CameraResolutionAdapter(getContext(), R.layout.list_view_cam_resolution_row, resolutions);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ResolutionClickListener(this));

        // select the current resolution by default
        listView.setSelection(selectedIndex);

        // set the list as the content of the dialog
        final FrameLayout content = (FrameLayout) this.findViewById(R.id.content);
        // Clears the content frame so the list is its only child.
        content.removeAllViews();
        // Adding the list to a FrameLayout gives it FrameLayout.LayoutParams, which
        // adjustListHeight casts. That call must therefore come after this one.
        content.addView(listView);

        // adjust the list height as per the orientation status
        adjustListHeight();

    }

    /**
     * This method is called to adjust the list height as per the orientation status.
     */
    final void adjustListHeight() {
        final int screenOrientation = getContext().getResources().getConfiguration().orientation;
        final DisplayMetrics displayMetrics = MediaUtils.getDisplayMetrics(getContext());
        int height;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses 35% of the screen height and portrait uses 25%, truncated to whole
            // pixels. For example, 1080 px gives 378 px and 1920 px gives 480 px.
            height = (int)(displayMetrics.heightPixels * 0.35);
        } else {
            height = (int)(displayMetrics.heightPixels * 0.25);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
        params.height = height;
        params.gravity = Gravity.CENTER;
        listView.setLayoutParams(params);
        // The selected index is reapplied every time the height is recomputed, including on
        // orientation callbacks.
        adapter.setSelectedIndex(selectedIndex);
    }
}
