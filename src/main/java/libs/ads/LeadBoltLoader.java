/*
 * Runnable for a LeadBolt slot, which loads the app wall through the static state of
 * Activity_LeadBoltAppWall.
 */
package libs.ads;

import android.app.Activity;

class LeadBoltLoader implements Runnable
{
    final AdSequence sequence;
    private final Activity activity;
    private final AdLoadListener listener;

    LeadBoltLoader(AdSequence sequence, Activity activity, AdLoadListener listener) {
        this.sequence = sequence;
        this.activity = activity;
        this.listener = listener;
    }

    public void run() {
        try {
            // Clears any earlier wall and flags first, because loadWall returns without loading
            // while a wall is loading, loaded or held.
            Activity_LeadBoltAppWall.reset();
            Activity_LeadBoltAppWall.loadWall(activity, "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID", listener);
            // Ten seconds later the slot is reported as failed unless the sequence has loaded by
            // then.
            sequence.scheduleTimeout("" + AdNetwork.LeadBolt, 10000L, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed("" + AdNetwork.LeadBolt);
        }
    }
}
