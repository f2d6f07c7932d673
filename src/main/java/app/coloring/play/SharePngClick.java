/*
 * PNG choice of the share dialog: shares the gallery's current page as a PNG image, reaching the
 * gallery through the listener that opened the dialog.
 */
package app.coloring.play;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class SharePngClick implements DialogInterface.OnClickListener {
    SharePngClick(ShareOptionsListener listener) {
        shareListener = listener;
    }

    final ShareOptionsListener shareListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        shareListener.gallery.currentFile.shareImage(shareListener.gallery.getAppContext(), Bitmap.CompressFormat.PNG);
    }
}
