/*
 * JPEG choice of the share dialog: shares the gallery's current page as a JPEG image, reaching the
 * gallery through the listener that opened the dialog.
 */
package app.coloring.play;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class ShareJpegClick implements DialogInterface.OnClickListener {
    ShareJpegClick(ShareOptionsListener listener) {
        shareListener = listener;
    }

    final ShareOptionsListener shareListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.shareListener.gallery.currentFile.shareImage(this.shareListener.gallery.getAppContext(), Bitmap.CompressFormat.JPEG);
    }
}
