/*
 * Callback that Widget calls with the origin widget when a tap completes.
 */
package libs.screen;

public interface Listener {
    void onEvent(final Widget origin);
}
