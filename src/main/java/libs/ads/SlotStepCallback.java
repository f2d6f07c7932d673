/*
 * Listener for one AdSequence that moves it along its slots: a load marks the sequence loaded, and
 * a failure advances to the next slot.
 */
package libs.ads;

import android.app.Activity;

class SlotStepCallback implements AdLoadListener
{
    final AdSequence sequence;
    private final Activity activity;

    SlotStepCallback(AdSequence sequence, Activity activity) {
        this.sequence = sequence;
        this.activity = activity;
    }

    public void onAdLoaded(String network) {
        if (sequence.slotIndex >= sequence.slots.length)
            return;
        // Reports are matched against the current slot's network name, so late callbacks from a
        // slot already given up are ignored.
        if (!network.equalsIgnoreCase("" + sequence.slots[sequence.slotIndex].type))
            return;
        sequence.loaded = true;
        if (sequence.autoShow)
        {
            // Passing false makes a MobileCore slot show its offer wall directly instead of
            // through Activity_AdHolder.
            sequence.show(activity, false);
        }
    }

    public void onAdFailed(String network)
    {
        if (sequence.slotIndex >= sequence.slots.length)
            return;
        AdNetwork currentNet = sequence.slots[sequence.slotIndex].type;
        if (!network.equalsIgnoreCase("" + currentNet))
            return;
        sequence.loaded = false;
        sequence.slotIndex += 1;
        System.gc();
        // When the last slot fails nothing more is tried and loaded stays false, so show returns
        // false.
        if (sequence.slotIndex < sequence.slots.length)
            sequence.tryNextSlot(this.activity);
    }
}
