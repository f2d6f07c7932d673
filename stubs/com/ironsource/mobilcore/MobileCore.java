// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * The offer wall entry point. By default the stand-in has no offer wall: init keeps nothing, a
 * ready listener is never called, and showOfferWall does nothing. With hasOfferWall set, a ready
 * listener is told on the main thread, and showOfferWall shows a plain empty dialog titled
 * "Offer wall" over the activity.
 */
public class MobileCore {
	/** Log level passed to init. */
	public enum LOG_TYPE {
		PRODUCTION
	}

	/** Whether the stand-in has an offer wall to show. */
	public static boolean hasOfferWall = false;

	private MobileCore() {
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType) {
	}

	public static void addOfferWallReadyListener(final IOnOfferwallReadyListener listener) {
		if (hasOfferWall) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onOfferWallReady();
				}
			});
		}
	}

	/**
	 * The second argument is a callback that libs/ads always passes as null.
	 */
	public static void showOfferWall(Activity activity, Object callback) {
		if (hasOfferWall) {
			Dialog wall = new Dialog(activity);
			wall.setTitle("Offer wall");
			wall.show();
		}
	}
}
