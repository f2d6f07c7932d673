/*
 * Receives a banner's failure callback with the ad and its error.
 */
package libs.ads;

import com.google.ads.Ad;
import com.google.ads.e_2;

public interface AdErrorListener {
	public void onAdFailed(Ad ad, e_2 error);
}
