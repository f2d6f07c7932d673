/*
 * Callback object for one AdMobInterstitial load; only the two callbacks with a body matter, and
 * the other three are empty.
 */
package libs.ads;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;

class AdMobListener implements c_2
{
    final AdMobInterstitial adMobAd;
    private final AdLoadListener listener;

    AdMobListener(AdMobInterstitial adMobAd, AdLoadListener listener) {
        this.adMobAd = adMobAd;
        this.listener = listener;
    }

    public void a(a_2 ad) {
        // Callbacks for any ad other than the interstitial created by the latest load are ignored,
        // so show() only becomes possible for that one.
        if (ad == adMobAd.interstitial)
        {
            adMobAd.ready = true;

            if (listener != null)
                listener.onAdLoaded("" + AdNetwork.AdMob);
        }
    }

    public void a(a_2 ad, e_2 error)
    {
        // A failure is forwarded whichever ad it came from; SlotStepCallback drops it unless AdMob
        // is the current slot.
        if (listener != null)
            listener.onAdFailed("" + AdNetwork.AdMob);
    }

    public void d(a_2 ad)
    {
    }

    public void b(a_2 ad)
    {
    }

    public void c(a_2 ad)
    {
    }
}
