/*
 * Runnable posted by fetchSlots so that tryNextSlot, which the loaders need, runs on the
 * activity's UI thread.
 */
package libs.ads;

import android.app.Activity;

class TryNextSlotRunnable implements Runnable
{
    final AdSequence sequence;
    private final Activity activity;

    TryNextSlotRunnable(AdSequence sequence, Activity activity)
    {
      this.sequence = sequence;
      this.activity = activity;
    }

    public void run() {
      sequence.tryNextSlot(activity);
    }
  }
