/*
 * Sends a click report with cd=3 for an ad's download URL: builds an "access?" query from the
 * shared app parameters plus ad type, network name and URL, and requests it once on the thread
 * runTask starts.
 */
package libs.ads;

import android.content.Context;
import libs.util.AdUtils;

class ReportDownloadTask implements Runnable
{
	private final AdTrackingReporter owner;
	private final Context context;
	private final String adType, networkName, downloadUrl;

	ReportDownloadTask(AdTrackingReporter owner, Context context, String adType, String networkName, String downloadUrl)
	{
		this.owner = owner;
		this.context = context;
		this.adType = adType;
		this.networkName = networkName;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void run()
	{
		String query = "";

		query += "access" + "?";

		query += owner.buildQuery(context, 3);
		// Ad Type
		query += owner.queryParam("adt", adType);
		// Network Name
		query += owner.queryParam("nwn", networkName);
		// Download URL
		query += owner.queryParam("durl", downloadUrl);

		// The returned lines are ignored, and this task does not retry or record a failed request.
		AdUtils.fetchLines(context, "http://tracker.example/" + query, 3000, 5000);
	}
}
