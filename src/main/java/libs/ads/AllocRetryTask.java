/*
 * Background refresh after the cached allocation expires, calling the listener on this worker
 * thread.
 */
package libs.ads;

import android.app.Activity;
import libs.util.AdUtils;

class AllocRetryTask implements Runnable
{
	private final AdNetworkAllocator owner;
	private final Activity activity;
	private final AdLoadListener listener;

	AllocRetryTask(AdNetworkAllocator owner, Activity activity, AdLoadListener listener)
	{
		this.owner = owner;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// A failed or skipped fetch leaves the old cache, which isAllocReady still loads and
		// reports as loaded.
		if (AdUtils.isNetworkAvailable(activity))
			owner.fetchAllocation(activity);

		if (owner.isAllocReady(activity))
			listener.onAdLoaded("Network Alloc");
		else
			listener.onAdFailed("Network Alloc");
	}
}
