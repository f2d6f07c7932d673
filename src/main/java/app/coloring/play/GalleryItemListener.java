/*
 * Gallery-button handler on the image selection screen: pushes a new gallery menu onto the host
 * screen each time it fires.
 */
package app.coloring.play;

import libs.screen.Listener;
import libs.screen.Widget;

class GalleryItemListener implements Listener {
    GalleryItemListener(SelectImageScreen selectScreen) {
        screen = selectScreen;
    }

    final SelectImageScreen screen;

    @Override
    public void onEvent(Widget source) {
        screen.getHostScreen().pushScreen(new GalleryMenu());
    }
}
