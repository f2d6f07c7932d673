/*
 * Run on the UI thread to create the selection screen's interstitial ad sequence, store it on that
 * screen, show it and then call load on it.
 */
package app.coloring.play;

import libs.ads.AdNetwork;
import libs.ads.AdSequence;
import libs.ads.AdTrackingReporter;
import libs.util.AdUtils;

class InterstitialRunnable implements Runnable {
    private final AdTrackingReporter tracker;
    final SelectImageScreen screen;

    InterstitialRunnable(SelectImageScreen selectScreen, AdTrackingReporter adTracker) {
        tracker = adTracker;
        screen = selectScreen;
    }

    @Override
    public void run() {
        // Kept on the screen rather than in this runnable, so the sequence stays reachable after
        // run returns.
        screen.interstitialAd = new AdSequence(this.tracker, "St", "http://ad-host.example/ColoringPages_Animal/Interstitial/St", "allocation", "housead");
        screen.interstitialAd.show(screen.getHostActivity(), AdUtils.isSlotEnabled("5/0/0/0"));
        screen.interstitialAd.load(screen.getHostActivity(), AdNetwork.None, true);
    }
}
