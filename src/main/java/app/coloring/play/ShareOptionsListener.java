package app.coloring.play;

import android.app.AlertDialog;

import libs.screen.Listener;
import libs.screen.Widget;

class ShareOptionsListener implements Listener {
    ShareOptionsListener(GalleryMenu menu) {
        gallery = menu;
    }

    final GalleryMenu gallery;

    @Override
    public void onEvent(Widget source) {
        // Does nothing while no tile is selected. JPEG and PNG both share currentFile, and Cancel
        // only closes the dialog.
        if (gallery.getSelectedIndex() >= 0) {
            AlertDialog.Builder local1 = new AlertDialog.Builder(gallery.getAppContext());
            local1.setMessage("Share :\nselect file format");
            local1.setPositiveButton("JPEG", new ShareJpegClick(this));
            local1.setNeutralButton("PNG", new SharePngClick(this));
            local1.setNegativeButton("Cancel", null);
            local1.create().show();
        }
    }
}
