// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.google.ads;

/**
 * A banner ad request. a(value) is called with the test marker a or with keywords.
 */
public class AdRequest {
	/** Marker that asks for test ads. */
	public static final String a = "test";

	public AdRequest() {
	}

	public void a(String value) {
		// Nothing is requested from anywhere, so the value is not kept.
	}
}
