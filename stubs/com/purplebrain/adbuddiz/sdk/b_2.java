// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.purplebrain.adbuddiz.sdk;

/**
 * Listener for a failed ad: a(message, error).
 */
public interface b_2 {
	void a(String message, c_2 error);
}
