/*
 * Runs on a worker thread that BaseActivity.onResume starts. It waits half a second and then posts
 * an AdLoadRunnable to the activity's UI handler. If the wait is interrupted, it removes any shown
 * ads and drops the banner, so the next onResume builds a new one.
 */
package libs.screen;

class AdLoadTask implements Runnable {

	final BaseActivity activity;
	AdLoadTask(BaseActivity baseActivity)
	{
		activity = baseActivity;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(500);
			activity.ui_handler.post(new AdLoadRunnable(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
			if (activity.ad_banner != null)
				activity.ad_banner.removeAds();
			activity.ad_banner = null;
		}
	}

}
