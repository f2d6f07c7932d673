package libs.ads;

import android.content.Context;
import libs.util.AdUtils;
import libs.util.FileUtils;

class ReportCadTask implements Runnable
{
	private final AdTrackingReporter owner;
	private final boolean isCacheable;
	private final Context context;
	private final String appUrl, adType, networkName;

	ReportCadTask(AdTrackingReporter owner, boolean cacheable, Context context, String appUrl, String adType, String networkName)
	{
		this.owner = owner;
		this.isCacheable = cacheable;
		this.context = context;
		this.appUrl = appUrl;
		this.adType = adType;
		this.networkName = networkName;
	}

	@Override
	public void run()
	{
		// Records the ad only while its appUrl is not yet installed. sendCachedReports later turns
		// each recorded line into a click report once isInstalled becomes true.
		if (isCacheable && !AdUtils.isInstalled(context, appUrl))
		{
			String text = FileUtils.loadText(context, "pri_ihad_cad", false);

			if (text == null)
				text = adType + "," + networkName + "," + appUrl + "\n";
			else
				text += adType + "," + networkName + "," + appUrl + "\n";

			FileUtils.saveText(context, "pri_ihad_cad", text, true, false);
		}

		String query = "";

		query += "access" + "?";

		// The cd=2 report is sent whether or not the line was cached.
		query += owner.buildQuery(context, 2);
		// Ad Type
		query += owner.queryParam("adt", adType);
		// Network Name
		query += owner.queryParam("nwn", networkName);
		// Download URL
		query += owner.queryParam("durl", appUrl);

		AdUtils.fetchLines(context, "http://tracker.example/" + query, 3000, 5000);
	}
}
