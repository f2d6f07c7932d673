/*
 * PNG choice of the export dialog: writes the gallery's current page as a PNG image, reaching the
 * gallery through the listener that opened the dialog.
 */
package app.coloring.play;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class ExportPngClick implements DialogInterface.OnClickListener {
    ExportPngClick(ExportOptionsListener listener) {
        exportListener = listener;
    }

    final ExportOptionsListener exportListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        exportListener.gallery.currentFile.exportImage(exportListener.gallery.getAppContext(), Bitmap.CompressFormat.PNG);
    }
}
