package libs.ads;

import android.app.Activity;

class AdMobLoader implements Runnable
{
    final AdSequence adManager;
    private final Activity activity;
    private final AdLoadListener listener;

    AdMobLoader(AdSequence adManager, Activity activity, AdLoadListener listener) {
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
    }

    public void run()
    {
        try
        {
            adManager.adMobAd = new AdMobInterstitial("YOUR_ADMOB_PUBLISHER_ID");
            adManager.adMobAd.load(activity, listener);
            // After 10 seconds the timeout fails this slot only if loaded is still false.
            adManager.scheduleTimeout("" + AdNetwork.AdMob, 10000L, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed("" + AdNetwork.AdMob);
        }
    }
}
