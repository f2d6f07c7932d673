/*
 * Runnable for an AdMob slot: it creates and loads a fresh AdMobInterstitial on the sequence, and
 * that ad's AdMobListener reports back to the given listener.
 */
package libs.ads;

import android.app.Activity;

class AdMobLoader implements Runnable
{
    final AdSequence sequence;
    private final Activity activity;
    private final AdLoadListener listener;

    AdMobLoader(AdSequence sequence, Activity activity, AdLoadListener listener) {
        this.sequence = sequence;
        this.activity = activity;
        this.listener = listener;
    }

    public void run()
    {
        try
        {
            sequence.adMobAd = new AdMobInterstitial("YOUR_ADMOB_PUBLISHER_ID");
            sequence.adMobAd.load(activity, listener);
            // After 10 seconds TimeoutTask reports AdMob as failed unless the sequence has loaded,
            // so a network that never answers does not stall the chain.
            sequence.scheduleTimeout("" + AdNetwork.AdMob, 10000L, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed("" + AdNetwork.AdMob);
        }
    }
}
