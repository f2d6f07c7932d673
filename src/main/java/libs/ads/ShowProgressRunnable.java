package libs.ads;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Runs on the wall activity's UI thread and shows the loading dialog, unless one is showing.
 */
class ShowProgressRunnable implements Runnable {
	ShowProgressRunnable() {
	}

	@Override
	public void run() {
		Activity activity = Activity_LeadBoltAppWall.activity;
		// The wall may have been closed since this was posted.
		if (activity == null || activity.isFinishing())
			return;
		if (Activity_LeadBoltAppWall.loadingDialog != null && Activity_LeadBoltAppWall.loadingDialog.isShowing())
			return;
		Activity_LeadBoltAppWall.loadingDialog = ProgressDialog.show(activity, "", "Loading...");
	}
}
