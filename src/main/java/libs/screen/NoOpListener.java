/*
 * Listener that ignores every event; Widget.activate installs it so a widget still takes the
 * listener path.
 */
package libs.screen;

class NoOpListener implements Listener {
    final Widget owner;

    NoOpListener(Widget owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Widget origin) {
    }
}
