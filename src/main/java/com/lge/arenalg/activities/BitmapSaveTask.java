/*
 * Saves a camera screenshot off the UI thread, then prepares its preview on the UI thread.
 * doInBackground decodes the image at path and rotates it by an angle. The angle depends on the
 * display rotation, on whether the display's current shape fits a naturally portrait device, and
 * on the current orientation. It then passes the result with the given views to
 * CameraLGActivity.composeBitmap and writes it as JPEG to the activity's savedPicturePath.
 * onPostExecute decodes that file, downsampled to about screen size, stores it in capturedBitmap,
 * enables the save button and shows the preview. An out-of-memory error in the background is
 * carried over in outOfMemory so that the UI step can report it.
 */
package com.lge.arenalg.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

import com.lge.arenalg.R;
import com.lge.arenalg.archive.MediaUtils;

/**
 * AsyncTask que gere as tarefas de salvamento de screenshot da camera em uma thread segura
 */
final class BitmapSaveTask extends AsyncTask<Void, Void, Void> {

    private CameraLGActivity activity;
    private View view;
    private View[] views;
    private String path;
    /**
     * Set on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private boolean outOfMemory;

    public BitmapSaveTask(CameraLGActivity activity, String path, View view, View... views) {
        super();
        this.activity = activity;
        this.view = view;
        this.views = views;
        this.path = path;
    }

    /**
     * Rotaciona o bitmap de acordo com o status atual e salva o bitmap
     */
    private Void saveRotatedBitmap() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes two bytes per pixel, half of the default ARGB_8888. inMutable makes
            // the decoded bitmap editable.
            options.inMutable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap scaledBitmap = BitmapFactory.decodeFile(path, options);
            int w = scaledBitmap.getWidth();
            int h = scaledBitmap.getHeight();
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            DisplayMetrics metrics = MediaUtils.getDisplayMetrics(activity);

            // True unless the display is taller than wide at rotation 0 or 180, or wider than tall
            // at 90 or 270. For example, 1080x1920 metrics at rotation 0 take the else branch,
            // while a display wider than tall at rotation 0 takes this one.
            if (((rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) || metrics.heightPixels <= metrics.widthPixels) &&
                    ((rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) || metrics.widthPixels <= metrics.heightPixels)) {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Matrix matrix = new Matrix();

                    // Only rotations 270 and 90 change the matrix here: 270 turns the image by 90
                    // degrees and 90 turns it by 270. Any other rotation leaves the matrix as
                    // identity.
                    switch (rotation) {
                        case Surface.ROTATION_270:
                            matrix.postRotate(90);
                            break;
                        case Surface.ROTATION_90:
                            matrix.postRotate(270);
                            break;
                    }

                    // With an identity matrix the copy is unrotated. The w and h read before any
                    // rotation cover the whole source.
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true);
                    CameraLGActivity.composeBitmap(scaledBitmap, view, views);
                } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Matrix matrix = new Matrix();

                    // In landscape on this kind of display, only rotation 180 turns the image, by
                    // 180 degrees.
                    switch (rotation) {
                        case Surface.ROTATION_180:
                            matrix.postRotate(180);
                            break;
                    }

                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true);
                    CameraLGActivity.composeBitmap(scaledBitmap, view, views);
                }
            } else {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Matrix matrix = new Matrix();

                    // On a display taller than wide at rotation 0, portrait turns the image by 90
                    // degrees, and at rotation 180 by 270. For example, an upright phone gets a 90
                    // degree turn.
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            matrix.postRotate(90);
                            break;
                        case Surface.ROTATION_180:
                            matrix.postRotate(270);
                            break;
                    }

                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true);
                    CameraLGActivity.composeBitmap(scaledBitmap, view, views);
                } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Matrix matrix = new Matrix();

                    // Landscape on such a display rotates only at 270, and then by 180 degrees.
                    switch (rotation) {
                        case Surface.ROTATION_270:
                            matrix.postRotate(180);
                            break;
                    }

                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true);
                    CameraLGActivity.composeBitmap(scaledBitmap, view, views);
                }
            }
            // Reached for every orientation. If the configuration is neither portrait nor
            // landscape, the decoded image is saved unrotated and without the views composed.
            MediaUtils.saveBitmap(scaledBitmap, activity.savedPicturePath, Bitmap.CompressFormat.JPEG);
        } catch (OutOfMemoryError ooe) {
            // The toast is shown from onPostExecute, on the UI thread.
            outOfMemory = true;
            ooe.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return saveRotatedBitmap();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Void result) {
        // On a memory failure, pictureNotSaved gets the memory error message and the preview steps
        // below are skipped.
        if (outOfMemory) {
            activity.pictureNotSaved(R.string.toast_message_memory_error);
            return;
        }
        DisplayMetrics metrics = MediaUtils.getDisplayMetrics(activity);
        String picturePath = activity.savedPicturePath;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Le apenas as dimensoes para calcular o fator de amostragem
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, boundsOptions);
        // The size grows while dividing by the next size would still exceed the screen's larger
        // side, so it ends at the largest size whose result is at least that side. Example: a
        // 4000x3000 file on a 1920x1080 screen gives 4000/2=2000 > 1920, so the size becomes 2;
        // 4000/3=1333 is not larger, so it stays 2. If the bounds cannot be read, the loop does
        // not run and the size stays 1.
        int sampleSize = 1;
        while (Math.max(width, height)
                < Math.max(boundsOptions.outWidth / (sampleSize + 1), boundsOptions.outHeight / (sampleSize + 1))) {
            sampleSize++;
        }

        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        sampleOptions.inSampleSize = sampleSize;
        Bitmap sampledBitmap = BitmapFactory.decodeFile(picturePath, sampleOptions);
        // A picture file that is gone decodes to null.
        if (sampledBitmap == null) {
            activity.pictureNotSaved(R.string.toast_message_file_not_found);
            return;
        }
        // The preview is scaled to the screen width, and the height keeps the sampled aspect
        // ratio. For example, 2000x1500 at width 1080 gives 1080x810.
        activity.capturedBitmap = Bitmap.createScaledBitmap(sampledBitmap, width,
                (int) ((float) sampledBitmap.getHeight() / sampledBitmap.getWidth() * width), true);
        activity.saveButton.setEnabled(true);
        activity.saveButton.setImageResource(R.drawable.floppy_on);
        // Drops any fixed orientation request and leaves the choice to the system.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Dismissed only on the success path; the early returns above do not reach it.
        activity.loadingDialog.dismiss();
        activity.showPicturePreview();
    }
}
