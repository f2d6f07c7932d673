package libs.ads;

import android.content.Context;

import libs.util.AdUtils;

/**
 * Runnable that makes one tracking request with code 4, carrying the session time as "aut".
 */
class TimeTrackTask implements Runnable
{
    private final Context context;
    final AdTrackingReporter tracker;
    private final String time;

    TimeTrackTask(AdTrackingReporter tracker, Context context, String time) {
        this.tracker = tracker;
        this.context = context;
        this.time = time;
    }

      public void run() {
          String varString = "access?" +
                  tracker.buildQuery(context, 4) +
                  tracker.queryParam("aut", time);
          // Makes a network call, so run this on a background thread.
          AdUtils.sendRequest(context, "http://tracking.example/" + varString, 3000, 5000);
      }

  }
