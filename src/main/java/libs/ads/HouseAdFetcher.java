/*
 * Started on a new thread by tryShow when no detail is stored. It fetches only when online, then
 * prepares the cache and reports to the listener from this thread.
 */
package libs.ads;

import android.app.Activity;
import libs.util.AdUtils;

class HouseAdFetcher implements Runnable {
	final InterstitialHouseAd owner;
	private final Activity activity;
	private final AdLoadListener listener;

	HouseAdFetcher(InterstitialHouseAd owner, Activity activity, AdLoadListener listener) {
		this.owner = owner;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (AdUtils.isNetworkAvailable(activity)) {
			owner.fetchAndCache(activity);
		}

		if (owner.prepare(activity)) {
			listener.onAdLoaded(AdNetwork.HouseAd + "");
		} else {
			listener.onAdFailed(AdNetwork.HouseAd + "");
		}
	}
}
