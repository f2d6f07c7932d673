/*
 * Runnable posted to the UI thread by AdSequence.tryNextSlot when the current slot is AdBuddiz; it
 * makes three SDK calls, registers an AdBuddizListener and marks the sequence loaded.
 */
package libs.ads;

import android.app.Activity;

class AdBuddizLoader implements Runnable
{
    final AdSequence sequence;
    private final Activity activity;
    private final AdLoadListener listener;

    AdBuddizLoader(AdSequence sequence, Activity activity, AdLoadListener listener) {
        this.sequence = sequence;
        this.activity = activity;
        this.listener = listener;
    }

    public void run() {
        try {
            com.purplebrain.adbuddiz.sdk.a_2.a().a(activity);
            com.purplebrain.adbuddiz.sdk.a_2.a().b(activity);
            com.purplebrain.adbuddiz.sdk.a_2.a().a(new AdBuddizListener(this, listener));
            // Set directly rather than through onAdLoaded, so autoShow is not triggered here; any
            // exception reports a failure so the sequence moves on.
            sequence.loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed("" + AdNetwork.AdBuddiz);
        }
    }
}
