package libs.ads;

import android.app.Activity;

class SlotStepCallback implements AdLoadListener
{
    final AdSequence adManager;
    private final Activity activity;

    SlotStepCallback(AdSequence adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    /**
     * Reports for a slot other than the current one are ignored by comparing the network name,
     * case-insensitively.
     */
    public void onAdLoaded(String order) {
        if (adManager.slotIndex >= adManager.slots.length)
            return;
        if (!order.equalsIgnoreCase("" + adManager.slots[adManager.slotIndex].type))
            return;
        adManager.loaded = true;
        if (adManager.autoShow)
        {
            adManager.show(activity, false);
        }
    }

    public void onAdFailed(String order)
    {
        if (adManager.slotIndex >= adManager.slots.length)
            return;
        AdNetwork newOrder = adManager.slots[adManager.slotIndex].type;
        if (!order.equalsIgnoreCase("" + newOrder))
            return;
        adManager.loaded = false;
        // Moves to the next slot. Once past the end nothing more is tried, and loaded stays false.
        adManager.slotIndex += 1;
        System.gc();
        if (adManager.slotIndex < adManager.slots.length)
            adManager.tryNextSlot(this.activity);
    }
}
