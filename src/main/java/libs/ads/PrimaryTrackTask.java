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

    /**
     * Reports with code 5 at most once per date string. A missing file or a different stored date
     * triggers a new report.
     */
    public void run() {
        String installationDate = FileUtils.loadText(context, "pri_trk_dat", false);
        String installDate = AdUtils.getDateString("/");

        if ((installationDate == null) || (!installationDate.equals(installDate)))
        {
            String varString = "access?" +
                    tracker.buildQuery(context, 5);
            AdUtils.sendRequest(context, "http://tracking.example/" + varString, 3000, 5000);
            // Stores today's date so that later runs on the same date send nothing.
            FileUtils.saveText(context, "pri_trk_dat", installDate, true, false);
        }
    }
}
