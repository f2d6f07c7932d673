/*
 * Runnable for a MobileCore slot: it initialises the SDK and registers an OfferWallReadyListener
 * that reports a load to the step listener.
 */
package libs.ads;

import android.app.Activity;

import com.ironsource.mobilcore.MobileCore;

class MobileCoreLoader implements Runnable
{
    final AdSequence sequence;
    private final Activity activity;
    private final AdLoadListener listener;

    MobileCoreLoader(AdSequence sequence, Activity activity, AdLoadListener listener) {
        this.sequence = sequence;
        this.activity = activity;
        this.listener = listener;
    }

    public void run() {
        try {
            MobileCore.init(activity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION);
            // Each run registers another listener; a late ready report is dropped by
            // SlotStepCallback once the current slot's network differs.
            MobileCore.addOfferWallReadyListener(new OfferWallReadyListener(this, listener));
            // 12 seconds, longer than the 10 used for AdMob and LeadBolt.
            sequence.scheduleTimeout("" + AdNetwork.MobileCore, 12000L, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed("" + AdNetwork.MobileCore);
        }
    }

}
