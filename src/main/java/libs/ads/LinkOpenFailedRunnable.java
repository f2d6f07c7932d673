package libs.ads;

import android.app.Activity;
import android.widget.Toast;

/**
 * Runs on the UI thread after a wall link could not be handed to the system, and says so.
 */
class LinkOpenFailedRunnable implements Runnable {
	final AppWallWebViewClient owner;
	private final Activity activity;

	LinkOpenFailedRunnable(AppWallWebViewClient owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "Unable to open the link", Toast.LENGTH_SHORT).show();
	}
}
