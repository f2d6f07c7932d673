/*
 * Passes the SDK's offer-wall-ready event on to an AdLoadListener; it locks the listener, the same
 * lock TimeoutTask takes, so a load report and a timeout check run one at a time.
 */
package libs.ads;

import com.ironsource.mobilcore.IOnOfferwallReadyListener;

class OfferWallReadyListener implements IOnOfferwallReadyListener
{
    final MobileCoreLoader loader;
    private final AdLoadListener listener;

    OfferWallReadyListener(MobileCoreLoader loader, AdLoadListener listener)
    {
        this.loader = loader;
        this.listener = listener;
    }

    public void onOfferWallReady() {
        synchronized (listener)
        {
            listener.onAdLoaded("" + AdNetwork.MobileCore);
        }
    }
}
