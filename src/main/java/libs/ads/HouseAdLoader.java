package libs.ads;

import android.app.Activity;

class HouseAdLoader implements Runnable
{
  final AdSequence adManager;
  private final Activity activity;
  private final AdLoadListener listener;

  HouseAdLoader(AdSequence adManager, Activity activity, AdLoadListener listener)
  {
      this.adManager = adManager;
      this.activity = activity;
      this.listener = listener;
  }

  public void run()
  {
    try {
      // The slot name must contain "_"; the text after the first underscore is the house ad ID. A
      // name without one throws and fails the HouseAd slot.
      String[] adParts = adManager.slots[adManager.slotIndex].name.split("_", 2);
      adManager.houseAd = new InterstitialHouseAd(activity, adManager.tracker,
              adManager.configUrl, adParts[1], adManager.idSuffix);
      adManager.houseAd.tryShow(activity, listener);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      listener.onAdFailed("" + AdNetwork.HouseAd);
    }
  }
}
