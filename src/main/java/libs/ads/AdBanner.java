/*
 * Wraps one ad-library AdView inside a caller-supplied ViewGroup. loadAd builds the view once, or
 * again when forced, and attaches an AdListenerAdapter that forwards ad callbacks to the five
 * listener fields. It then posts an AdRequestRunnable that makes the actual request. The keywords
 * field is static, so every banner shares it.
 */
package libs.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdBanner {
	AdView adView;
	private ViewGroup container;
	private boolean enabled = true;
	private boolean loaded = false;

	private AdMode adType = AdMode.Normal;
	private String publisherId = "";
	boolean testMode = true;
	public static String keywords = "";

	AdEventListener onLoaded;
	AdEventListener onPresented;
	AdEventListener onClicked;
	AdErrorListener onFailed;
	AdEventListener onLeftApp;

	public AdBanner(ViewGroup container, String pubId, boolean enabled, boolean testMode, AdMode adMode) {
		this.container = container;
		this.publisherId = pubId;
		this.enabled = enabled;
		this.testMode = testMode;
		adType = adMode;
	}

	public void removeAds() {
		if (container != null) {
			container.removeAllViews();
		}
	}

	public void loadAd(Activity activity, Handler messageQueue, boolean force) {
		if (enabled) {
			if (!loaded || force) {
				loaded = false;
				if (this.adView != null) {
					this.adView.a();
				}
				if (adType == AdMode.Normal) {
					adView = new AdView(activity, AdSize.b, publisherId);
				} else {
					adView = new AdView(activity, AdSize.d, publisherId);
				}

				setListener();
				container.removeAllViews();
				container.addView(adView);
				loaded = true;
			}
			// This posts on every enabled call, not only when a view was built, so repeat calls
			// request new ads into the same view. A disabled banner does nothing at all. The
			// container must be non-null whenever a view is built.
			messageQueue.post(new AdRequestRunnable(this));
		}
	}

	public void setListener() {
		adView.setAdListener(new AdListenerAdapter(this));
	}
}
