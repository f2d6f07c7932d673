// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.google.ads;

/**
 * Banner size in dp: b for the normal banner, d for the IAB one.
 */
public class AdSize {
	public static final AdSize b = new AdSize(320, 50);
	public static final AdSize d = new AdSize(468, 60);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
