/*
 * Callback whose check result Widget.isConditionMet reports.
 */
package libs.screen;

public interface Condition {
    boolean check();
}
