// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The interstitial. a(request) loads: since the stand-in has no ads, it posts to the main thread
 * a "failed to receive" (NO_FILL) report to the listener set by then. a(listener) sets the
 * listener; a() (show) does nothing, as nothing was received.
 */
public class j implements a_2 {
	private c_2 listener;

	public j(Activity activity, String publisherId) {
	}

	public void a(d_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.a(j.this, e_2.NO_FILL);
			}
		});
	}

	public void a(c_2 listener) {
		this.listener = listener;
	}

	public void a() {
	}
}
