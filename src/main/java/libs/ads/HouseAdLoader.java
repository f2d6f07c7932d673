/*
 * Runnable for a house-ad slot: it builds an InterstitialHouseAd on the sequence and asks it to
 * try showing, passing on the step listener.
 */
package libs.ads;

import android.app.Activity;

class HouseAdLoader implements Runnable
{
  final AdSequence sequence;
  private final Activity activity;
  private final AdLoadListener listener;

  HouseAdLoader(AdSequence sequence, Activity activity, AdLoadListener listener)
  {
      this.sequence = sequence;
      this.activity = activity;
      this.listener = listener;
  }

  public void run()
  {
    try {
      // The slot name is split at the first underscore only, so "a_b_c" gives "b_c"; a name with
      // no underscore throws and is reported as a failure.
      String[] adParts = sequence.slots[sequence.slotIndex].name.split("_", 2);
      sequence.houseAd = new InterstitialHouseAd(activity, sequence.tracker,
              sequence.configUrl, adParts[1], sequence.idSuffix);
      sequence.houseAd.tryShow(activity, listener);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      listener.onAdFailed("" + AdNetwork.HouseAd);
    }
  }
}
