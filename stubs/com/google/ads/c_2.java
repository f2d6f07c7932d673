// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.google.ads;

/**
 * Interstitial callbacks, named as libs/ads implements them: a(ad) received, a(ad, error)
 * failed to receive; b, c and d are the other events.
 */
public interface c_2 {
	void a(a_2 ad);

	void a(a_2 ad, e_2 error);

	void b(a_2 ad);

	void c(a_2 ad);

	void d(a_2 ad);
}
