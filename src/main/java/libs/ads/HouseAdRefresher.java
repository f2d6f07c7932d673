package libs.ads;

import android.app.Activity;
import libs.util.AdUtils;

/**
 * Same steps as HouseAdFetcher, used after expiry. Offline, the expired cache is still prepared,
 * since prepare ignores expiry.
 */
class HouseAdRefresher implements Runnable {
	final InterstitialHouseAd owner;
	private final Activity activity;
	private final AdLoadListener listener;

	HouseAdRefresher(InterstitialHouseAd o, Activity a, AdLoadListener l) {
		owner = o;
		activity = a;
		listener = l;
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
