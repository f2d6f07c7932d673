package libs.ads;

import android.content.Context;

import libs.util.AdUtils;

/**
 * Runnable that makes one tracking request with code 4, carrying authId under the "aut" key.
 */
class AuthTrackTask implements Runnable
{
    private final Context context;
    final AdTrackingReporter tracker;
    private final String authId;

    AuthTrackTask(AdTrackingReporter tracker, Context context, String authId) {
        this.tracker = tracker;
        this.context = context;
        this.authId = authId;
    }

      public void run() {
          String varString = "access?" +
                  tracker.buildQuery(context, 4) +
                  tracker.queryParam("aut", authId);
          // Makes a network call, so run this on a background thread.
          AdUtils.sendRequest(context, "http://tracking.example/" + varString, 3000, 5000);
      }

  }
