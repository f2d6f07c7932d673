/*
 * Runnable that sends a tracking request with code 5 at most once per calendar day, keeping the
 * last day sent in the file "pri_trk_dat".
 */
package libs.ads;

import android.content.Context;

import libs.util.AdUtils;
import libs.util.FileUtils;

class PrimaryTrackTask implements Runnable
{
    private final Context context;
    final AdTrackingReporter tracker;

    PrimaryTrackTask(AdTrackingReporter tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    public void run() {
        String lastDate = FileUtils.loadText(context, "pri_trk_dat", false);
        String today = AdUtils.getDateString("/");

        // A missing file, or any stored day other than today, counts as not yet sent today.
        if ((lastDate == null) || (!lastDate.equals(today)))
        {
            String varString = "access?" +
                    tracker.buildQuery(context, 5);
            AdUtils.sendRequest(context, "http://tracking.example/" + varString, 3000, 5000);
            // Stored after the request call, marking today as done for later runs.
            FileUtils.saveText(context, "pri_trk_dat", today, true, false);
        }
    }
}
