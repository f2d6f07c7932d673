/*
 * Options-button handler on the image selection screen: pushes a new MenuScene onto the host
 * screen each time it fires.
 */
package app.coloring.play;

import libs.screen.Listener;
import libs.screen.Widget;

class OptionsItemListener implements Listener {
    OptionsItemListener(SelectImageScreen selectScreen) {
        screen = selectScreen;
    }

    final SelectImageScreen screen;

    @Override
    public void onEvent(Widget source) {
        screen.getHostScreen().pushScreen(new MenuScene());
    }
}
