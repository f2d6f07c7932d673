/*
 * Yes button of the delete dialog: deletes the current page's saved file, then refreshes the
 * gallery's file list and grid.
 */
package app.coloring.play;

import android.content.DialogInterface;

import app.coloring.page.LegacyConverter;

class DeleteConfirmClick implements DialogInterface.OnClickListener {
    DeleteConfirmClick(GalleryMenu menu) {
        gallery = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        gallery.currentFile.deleteSaved(gallery.getAppContext());
        gallery.currentFile = null;
        // Re-read after the deletion so the refreshed grid no longer shows the removed page.
        gallery.fileNames = LegacyConverter.listDat2Files();
        gallery.refreshGrid();
    }

    final GalleryMenu gallery;
}
