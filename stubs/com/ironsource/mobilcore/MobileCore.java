// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * The offer wall entry point. The stand-in has no offer wall: init keeps nothing, a ready
 * listener is never called, and showOfferWall does nothing.
 */
public class MobileCore {
	/** Log level passed to init. */
	public enum LOG_TYPE {
		PRODUCTION
	}

	private MobileCore() {
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType) {
	}

	public static void addOfferWallReadyListener(IOnOfferwallReadyListener listener) {
	}

	/**
	 * The second argument is a callback that libs/ads always passes as null.
	 */
	public static void showOfferWall(Activity activity, Object callback) {
	}
}
