/*
 * Share-button handler: when a tile is selected it opens a format dialog whose JPEG and PNG
 * handlers receive this listener, so they can reach the gallery's current page.
 */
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
        if (gallery.getSelectedIndex() >= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(gallery.getAppContext());
            builder.setMessage("Share :\nselect file format");
            builder.setPositiveButton("JPEG", new ShareJpegClick(this));
            builder.setNeutralButton("PNG", new SharePngClick(this));
            // A null listener means Cancel just closes the dialog.
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        }
    }
}
