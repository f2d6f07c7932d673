// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.purplebrain.adbuddiz.sdk;

/**
 * Why no ad is available. The stand-in only ever reports NO_FILL.
 */
public enum c_2 {
	NO_FILL
}
