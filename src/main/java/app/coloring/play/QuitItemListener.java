/*
 * Quit-button handler: calls isConditionMet, which on the selection screen shows the exit
 * confirmation dialog; the result is ignored.
 */
package app.coloring.play;

import libs.screen.Listener;
import libs.screen.Widget;

class QuitItemListener implements Listener {
    QuitItemListener(SelectImageScreen selectScreen) {
        screen = selectScreen;
    }

    final SelectImageScreen screen;

    @Override
    public void onEvent(Widget source) {
        screen.isConditionMet();
    }
}
