// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.google.ads;

/**
 * Banner callbacks, named as libs/ads overrides them: a(ad) loaded, b(ad) presented, d(ad)
 * clicked, a(ad, error) failed, c(ad) left the app.
 */
public interface AdListener {
	void a(Ad ad);

	void b(Ad ad);

	void d(Ad ad);

	void a(Ad ad, e_2 error);

	void c(Ad ad);
}
