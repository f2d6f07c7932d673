/*
 * Picks which AdView size AdBanner.loadAd builds for the banner.
 */
package libs.ads;

public enum AdMode {
  Normal,
  IAB
}
