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

	HouseAdRefresher(InterstitialHouseAd owner, Activity activity, AdLoadListener listener) {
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
