package libs.ads;

import android.app.Activity;

/**
 * Runs on the wall activity's UI thread: dismisses the loading dialog and finishes the wall
 * activity, whose onPause destroys the web view and clears the wall state.
 */
class HideWallRunnable implements Runnable {
	HideWallRunnable() {
	}

	@Override
	public void run() {
		Activity_LeadBoltAppWall.dismissProgress();
		Activity activity = Activity_LeadBoltAppWall.activity;
		if (activity != null)
			activity.finish();
	}
}
