/*
 * Callback that decides whether a widget handles a touch event and keeps tracking the finger.
 */
package libs.screen;

public interface TouchHandler {
    boolean handleTouch(final Widget origin, final TouchEvent event);
}
