/*
 * Toggles the torch: a saved torch mode turns it off and any other mode turns it on, and the flash
 * button icon is updated to match. Afterwards the camera's current flash mode is read and saved.
 */
package com.lge.arenalg.activities;

import android.hardware.Camera;

import com.lge.arenalg.R;
import com.lge.arenalg.media.CameraSizes;

/**
 * Runnable para efeito do flash da camera
 */
final class TorchRunnable implements Runnable {

    private CameraLGActivity activity;

    TorchRunnable(CameraLGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String flashMode = CameraSizes.getSavedFlash(activity);
        boolean flashOn = !flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH);

        activity.flashButton.setImageResource(flashOn ? R.drawable.flash_on : R.drawable.flash_off);
        activity.setFlashOn(flashOn);

        Camera.Parameters cp = activity.camera.getParameters();
        CameraSizes.saveFlash(activity, cp.getFlashMode());
    }
}
