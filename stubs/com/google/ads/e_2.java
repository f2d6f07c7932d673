// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.google.ads;

/**
 * Why no ad was received. The stand-in only ever reports NO_FILL.
 */
public enum e_2 {
	NO_FILL
}
