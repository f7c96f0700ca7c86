/*
 * Downloads the TV screenshot off the UI thread and, on success, shows it in the owning
 * RecordDialog and writes it as a JPEG to the dialog's temporary image path. On failure it
 * disconnects the session and cancels the dialog. The task reads and writes the dialog's
 * package-visible fields directly, so it must run after the dialog's onCreate has looked up its
 * views.
 */
package com.lge.arenalg.dialog;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.lge.arenalg.R;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.session.SessionManager;
import com.lge.arenalg.archive.MediaUtils;

import java.io.File;

/**
 * This class is used to download and display TV screenshot.
 *
 */
public final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    /** Record Dialog Initialization. */
    private RecordDialog dialog = null;

    /**
     * @param recordDialog record dialog
     */
    protected LoadImageTask(final RecordDialog recordDialog) {
        super();
        this.dialog = recordDialog;
    }

    @Override
    protected final Bitmap doInBackground(final String... imageUrls) {
        // Only the first URL is read, so execute must be given at least one; RecordDialog.onStart
        // passes exactly one.
        final String imageUrl = imageUrls[0];
        return MediaUtils.downloadBitmap(imageUrl);
    }

    @Override
    protected final void onPostExecute(final Bitmap bitmap) {
        // set TV screenshot as preview
        if (bitmap == null) {
            // unable to fetch the image from TV
            SessionManager.getInstance().disconnect();
            this.dialog.cancel();
        } else {
            this.dialog.saveButton.setEnabled(true);
            this.dialog.tvImageView = (ImageView) this.dialog.findViewById(R.id.imageViewTV);
            this.dialog.tvImageView.setImageBitmap(bitmap);
            this.dialog.progressBar.setVisibility(View.GONE);
            this.dialog.tvImageView.setVisibility(View.VISIBLE);

            // The written file is the image that SaveRecordingTask overlays onto the recording, so
            // saving is enabled only on this path.
            final FileUtils fileUtils = new FileUtils(bitmap, Bitmap.CompressFormat.JPEG, 100);
            fileUtils.writeTo(new File(this.dialog.tempImagePath));
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Save stays disabled until a screenshot exists, so no recording can be saved without its
        // image.
        this.dialog.saveButton.setEnabled(false);
    }
}
