/*
 * Runnable that sends at most one tracking request with code 6 per calendar day, carrying a
 * running count as "dou", and keeps the day and count in the file "pri_trk_dou".
 */
package libs.ads;

import android.content.Context;

import libs.util.AdUtils;
import libs.util.FileUtils;

class DoubleTrackTask implements Runnable
{
    private final Context context;
    final AdTrackingReporter tracker;

    DoubleTrackTask(AdTrackingReporter tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    public void run() {
        String doubleStr = FileUtils.loadText(this.context, "pri_trk_dou", false);
        String today = AdUtils.getDateString("/");
        int doubleInstall;
        if (doubleStr != null)
        {
            String[] doubleParts = doubleStr.split(",");
            // Already sent today, so nothing is sent and the stored count stays as it is.
            if (today.equals(doubleParts[0])) {
                return;
            }
            // The stored text is "day,count", so a stored count of 3 gives 4 here; with no file
            // the count starts at 1.
            doubleInstall = Integer.parseInt(doubleParts[1]) + 1;
        }
        else
        {
            doubleInstall = 1;
        }
        String varString = "access?" + tracker.buildQuery(context, 6)
                + tracker.queryParamInt("dou", doubleInstall);
        AdUtils.sendRequest(context, "http://tracking.example/" + varString, 3000, 5000);
        // Stored only after the request call, so a later run on the same day stops at the date
        // check.
        FileUtils.saveText(context, "pri_trk_dou", today + "," + doubleInstall, true, false);
    }
}
