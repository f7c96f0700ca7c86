/*
 * Ties the camera to the activity's preview surface. When the surface is created, it opens the
 * camera, picks the picture size from the saved or computed resolution index and a preview size to
 * match, and sets up touch focus when auto focus is supported. surfaceChanged then applies those
 * sizes and a saved torch mode, sets the display orientation and starts the preview. It relies on
 * camera, pictureSize and previewSize being set by surfaceCreated first. surfaceDestroyed saves
 * the resolution and releases the camera.
 */
package com.lge.arenalg.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.focus.FocusTouchHandler;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.media.CameraSizes;

import java.io.IOException;
import java.util.List;

/**
 * Callback para a camera surface. Responsavel por receber os callbacks entre a camera e as surfaces
 */
final class CameraCallback implements SurfaceHolder.Callback {

    private CameraLGActivity activity;

    CameraCallback(CameraLGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        try {
            // If the camera never opened or the sizes were never set, the NullPointerException is
            // caught below, and the activity shows a message and finishes.
            Camera.Parameters cp = activity.camera.getParameters();
            cp.setPictureSize(activity.pictureSize.width, activity.pictureSize.height);
            cp.setPreviewSize(activity.previewSize.width, activity.previewSize.height);

            // Torch is the only saved flash mode applied here; any other saved mode leaves the
            // camera's mode as it is.
            if (CameraSizes.getSavedFlash(activity).equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                activity.flashButton.setImageResource(R.drawable.flash_on);
                cp.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                activity.camera.setParameters(cp);
            }

            activity.camera.setParameters(cp);
        } catch (NullPointerException nullException) {
            CustomToast toast = CustomToast.createFromResource(
                    activity, R.string.toast_message_lose_camera, 1000);
            toast.show();
            activity.finish();
            return;
        }

        // Portrait turns the preview 90 degrees and landscape sets 0. Any other configuration
        // leaves it unchanged.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.camera.setDisplayOrientation(90);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.camera.setDisplayOrientation(0);
        }

        try {
            // Set again for the surface that changed. A failure is only logged, and the preview is
            // still started.
            activity.camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.camera.startPreview();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Camera.open with no argument opens the first back-facing camera. A RuntimeException
            // here, such as when the camera is in use, ends the activity.
            activity.camera = Camera.open();
        } catch (RuntimeException e) {
            CustomToast toast = CustomToast.createFromResource(
                    activity, R.string.toast_message_lose_camera, Toast.LENGTH_LONG);
            toast.show();
            activity.finish();
            return;
        }

        try {
            activity.camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Determine best suited preview size
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                activity.getResources().getString(R.string.app_preferences), Context.MODE_PRIVATE);
        // -1 means no resolution has been saved yet, so a default index is computed from the
        // camera.
        activity.selectedResolution = sharedPreferences.getInt("resolution", -1);

        if (activity.selectedResolution == -1) {
            activity.selectedResolution = CameraSizes.pickPictureSizeIndex(activity, activity.camera);
        }

        List<Camera.Size> sizeList = CameraSizes.filterPictureSizes(activity.camera);
        // The stored index must be within the filtered list; an index past its end throws
        // IndexOutOfBoundsException.
        activity.pictureSize = sizeList.get(activity.selectedResolution);
        activity.previewSize = CameraSizes.chooseBestPreviewSize(activity, activity.camera, activity.pictureSize);
        activity.applyPreviewSize();

        Camera.Parameters cp = activity.camera.getParameters();
        // Tap-to-focus is set up only when the camera supports auto focus mode.
        if (cp.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            activity.previewSurface.setOnTouchListener(new FocusTouchHandler(activity.camera, activity.focusGuide));
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The chosen resolution is saved while the camera is still open.
        CameraLGActivity.saveResolution(activity);
        activity.releaseCamera();
    }
}
