/*
 * Runnable that reports one ad event to the tracker with a single GET. The lines that fetchLines
 * returns are ignored, so a failed report passes silently.
 */
package libs.ads;

import android.content.Context;
import libs.util.AdUtils;

class ReportEventTask implements Runnable
{
	private final AdTrackingReporter owner;
	private final Context context;
	private final String adType, networkName;

	ReportEventTask(AdTrackingReporter owner, Context context, String adType, String networkName)
	{
		this.owner = owner;
		this.context = context;
		this.adType = adType;
		this.networkName = networkName;
	}

	@Override
	public void run()
	{
		String query = "";

		// Builds "access?cd=1&ap=...&avr=...&adt=...&nwn=...&" relative to the tracker host.
		query += "access" + "?";

		query += owner.buildQuery(context, 1);
		// Ad Type
		query += owner.queryParam("adt", adType);
		// Network Name
		query += owner.queryParam("nwn", networkName);

		// This is a blocking network call with a 3000 ms connect and a 5000 ms read timeout, so
		// run it off the UI thread.
		AdUtils.fetchLines(context, "http://tracker.example/" + query, 3000, 5000);
	}
}
