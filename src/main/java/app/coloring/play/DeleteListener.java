/*
 * Delete-button handler: a negative selected index means no tile is chosen, so only a selection
 * opens the confirmation dialog.
 */
package app.coloring.play;

import libs.screen.Listener;
import libs.screen.Widget;

class DeleteListener implements Listener {
    DeleteListener(GalleryMenu menu) {
        gallery = menu;
    }

    final GalleryMenu gallery;

    @Override
    public void onEvent(Widget source) {
        if (gallery.getSelectedIndex() >= 0)
            gallery.confirmDelete(gallery.getSelectedIndex());
    }
}
