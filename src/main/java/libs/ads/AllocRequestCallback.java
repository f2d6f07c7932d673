/*
 * Listener passed to the allocator request in AdSequence.load; success and failure both go on to
 * fetchSlots, so a failed request still continues with whatever network order the allocator gives.
 */
package libs.ads;

import android.app.Activity;

class AllocRequestCallback implements AdLoadListener
{
    final AdSequence sequence;
    private final Activity activity;

    AllocRequestCallback(AdSequence sequence, Activity activity) {
        this.sequence = sequence;
        this.activity = activity;
    }

    public void onAdLoaded(String network)
    {
      AdSequence.fetchSlotsOf(sequence, activity);
    }

    public void onAdFailed(String network)
    {
      AdSequence.fetchSlotsOf(sequence, activity);
    }
  }
