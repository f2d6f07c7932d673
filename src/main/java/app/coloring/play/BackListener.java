/*
 * Back-button handler that closes the gallery menu by asking it to remove itself on any event.
 */
package app.coloring.play;

import libs.screen.Listener;
import libs.screen.Widget;

class BackListener implements Listener {
    BackListener(GalleryMenu menu) {
        gallery = menu;
    }

    final GalleryMenu gallery;

    @Override
    public void onEvent(Widget source) {
        gallery.removeSelf();
    }
}
