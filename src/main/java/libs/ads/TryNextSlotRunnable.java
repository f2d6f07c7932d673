package libs.ads;

import android.app.Activity;

/**
 * Runs tryNextSlot when posted to the UI thread; its return value is dropped.
 */
class TryNextSlotRunnable implements Runnable
{
    final AdSequence adManager;
    private final Activity activity;

    TryNextSlotRunnable(AdSequence adManager, Activity activity)
    {
      this.adManager = adManager;
      this.activity = activity;
    }

    public void run() {
      adManager.tryNextSlot(activity);
    }
  }
