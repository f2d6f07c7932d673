/*
 * JPEG choice of the export dialog: writes the gallery's current page as a JPEG image, reaching
 * the gallery through the listener that opened the dialog.
 */
package app.coloring.play;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class ExportJpegClick implements DialogInterface.OnClickListener {
    ExportJpegClick(ExportOptionsListener listener) {
        exportListener = listener;
    }

    final ExportOptionsListener exportListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.exportListener.gallery.currentFile.exportImage(this.exportListener.gallery.getAppContext(), Bitmap.CompressFormat.JPEG);
    }
}
