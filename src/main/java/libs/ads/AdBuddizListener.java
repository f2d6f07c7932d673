/*
 * Error callback registered by AdBuddizLoader; any reported error, whatever its message, is passed
 * on as a failure tagged with the AdBuddiz network name.
 */
package libs.ads;

import com.purplebrain.adbuddiz.sdk.b_2;
import com.purplebrain.adbuddiz.sdk.c_2;

class AdBuddizListener implements b_2
{
    final AdBuddizLoader loader;
    private final AdLoadListener listener;

    AdBuddizListener(AdBuddizLoader loader, AdLoadListener listener)
    {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void a(String message, c_2 error) {
        listener.onAdFailed("" + AdNetwork.AdBuddiz);
    }

}
