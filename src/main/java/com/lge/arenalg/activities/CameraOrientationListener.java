/*
 * Keeps the camera preview upright as the device turns. Each orientation event ignores the
 * reported angle. It reads the display rotation and whether the display's current shape fits a
 * device that is naturally portrait, then sets the camera's display orientation from one of two
 * tables. Nothing is set while the activity has no camera.
 */
package com.lge.arenalg.activities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.lge.arenalg.archive.MediaUtils;

/**
 * Orientation listener para a correcao das rotacoes. E responsavel por rotacionar a janela de preview
 */
final class CameraOrientationListener extends OrientationEventListener {

    private CameraLGActivity activity;

    CameraOrientationListener(CameraLGActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int angle) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = MediaUtils.getDisplayMetrics(activity);

        // Taller than wide at rotation 0 or 180, or wider than tall at 90 or 270, marks a
        // naturally portrait device such as a phone. For example, rotation 90 with 1920x1080
        // metrics sets 0 degrees.
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && metrics.heightPixels > metrics.widthPixels) ||
            ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && metrics.widthPixels > metrics.heightPixels)) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    // Each case checks camera, since events keep coming while the activity holds
                    // no open camera.
                    if (activity.camera != null) {
                        activity.camera.setDisplayOrientation(90);
                    }
                    break;
                case Surface.ROTATION_90:
                    if (activity.camera != null) {
                        activity.camera.setDisplayOrientation(0);
                    }
                    break;
                case Surface.ROTATION_180:
                    if (activity.camera != null) {
                        activity.camera.setDisplayOrientation(270);
                    }
                    break;
                case Surface.ROTATION_270:
                    if (activity.camera != null) {
                        activity.camera.setDisplayOrientation(180);
                    }
                    break;
            }
        } else {
            // Naturally landscape displays use a table shifted by 90 degrees: rotation 0 gives 0
            // and rotation 90 gives 270.
            switch (rotation) {
                case Surface.ROTATION_0:
                    if (activity.camera != null) {
                        activity.camera.setDisplayOrientation(0);
                    }
                    break;
                case Surface.ROTATION_90:
                    if (activity.camera != null) {
                        activity.camera.setDisplayOrientation(270);
                    }
                    break;
                case Surface.ROTATION_180:
                    if (activity.camera != null) {
                        activity.camera.setDisplayOrientation(180);
                    }
                    break;
                case Surface.ROTATION_270:
                    if (activity.camera != null) {
                        activity.camera.setDisplayOrientation(90);
                    }
                    break;
            }
        }
    }
}
