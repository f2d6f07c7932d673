/*
 * Places the ad view. UseDefault makes a screen follow the activity's adPosition.
 */
package libs.screen;

public enum AdPosition {
	Hide, Top, Bottom, UseDefault
}
