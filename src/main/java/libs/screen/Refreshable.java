/*
 * Single-method interface for objects that can be told to refresh.
 */
package libs.screen;

public interface Refreshable {
    public void refresh();
}
