package com.lge.arenalg.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Required callback for scanFile. Scan results are ignored.
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    /** {@inheritDoc} */
    @Override public final void onScanCompleted(final String path, final Uri uri) {
        // Nothing to do once the scan completes.
    }
}
