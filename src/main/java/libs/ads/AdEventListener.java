/*
 * Callback for one banner event, given the ad that raised it.
 */
package libs.ads;

import com.google.ads.Ad;

public interface AdEventListener {
	public void onAdEvent(Ad adView);
}
