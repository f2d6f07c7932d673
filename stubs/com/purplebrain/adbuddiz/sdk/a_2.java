// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The interstitial entry point, one shared instance from a(). a(activity) sets up, b(activity)
 * asks for an ad: since the stand-in has none, it posts to the main thread a failure report to
 * the listener set by then. b() (show) does nothing.
 */
public class a_2 {
	private static final a_2 instance = new a_2();

	private b_2 listener;

	private a_2() {
	}

	public static a_2 a() {
		return instance;
	}

	public void a(Activity activity) {
	}

	public void b(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				b_2 l = listener;
				if (l != null)
					l.a("no ad available", c_2.NO_FILL);
			}
		});
	}

	public void a(b_2 listener) {
		this.listener = listener;
	}

	public void b() {
	}
}
