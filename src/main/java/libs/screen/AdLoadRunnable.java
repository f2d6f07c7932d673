/*
 * Posted to the UI handler by AdLoadTask and asks the activity's ad banner to load an ad.
 */
package libs.screen;

class AdLoadRunnable implements Runnable {
	final AdLoadTask task;
	AdLoadRunnable(AdLoadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.ad_banner.loadAd(task.activity, task.activity.ui_handler, true);
	}
}
