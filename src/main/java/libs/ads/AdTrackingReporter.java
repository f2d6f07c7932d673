/*
 * Sends usage reports for the host app to a tracking service, each on its own thread and only
 * while enabled is true. The session callbacks measure foreground time, moving the start past
 * paused periods, and report whole minutes on stop. Ad downloads for apps not yet installed are
 * recorded in a local file; sendCachedReports, run on resume after a pause, turns those whose app
 * is now installed into click reports.
 */
package libs.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import libs.util.AdUtils;
import libs.util.FileUtils;

public class AdTrackingReporter
{
	public String packageName = "";
	/**
	 * Off by default, so every report method does nothing until a caller sets it.
	 */
	public boolean enabled = false;
	public boolean timeTracking = true, reportOnStart = true, reportOnResume = true;
	private long sessionStartTime = 0, pausedAt = 0;

	public AdTrackingReporter(Context context)
	{
		packageName = context.getApplicationContext().getApplicationInfo().packageName;
	}

	public void onStart(Context context)
	{
		sessionStartTime = System.currentTimeMillis();
		pausedAt = 0;

		if (reportOnStart)
			reportStartEvent(context);

		if (reportOnResume)
			reportResumeEvent(context);
	}

	public void onStop(Context context)
	{
		if (timeTracking)
		{
			long now = System.currentTimeMillis();
			// Whole minutes, truncated: 150,000 ms gives 2.
			int time = (int) ((now - sessionStartTime) / 60000);

			reportTime(context, time + "");

			sessionStartTime = 0;
			pausedAt = 0;
		}
	}

	public void onPause()
	{
		pausedAt = System.currentTimeMillis();
	}

	public void onResume(Context context)
	{
		if (pausedAt > 0)
		{
			// Example: start at 0, pause at 60,000, resume at 90,000 moves the start to 30,000, so
			// the 30 paused seconds are not counted.
			sessionStartTime += System.currentTimeMillis() - pausedAt;
			pausedAt = 0;

			sendCachedReports(context);
		}
	}

	public void reportEvent(Context context, String adType, String networkName)
	{
		if (!enabled)
			return;

		runTask(new ReportEventTask(this, context, adType, networkName));
	}

	public void reportAdDownload(Context context, String adType, String networkName, String appUrl, boolean cacheable)
	{
		if (!enabled)
			return;

		runTask(new ReportCadTask(this, cacheable, context, appUrl, adType, networkName));
	}

	public void reportClick(Context context, String adType, String networkName, String appUrl)
	{
		if (!enabled)
			return;

		runTask(new ReportDownloadTask(this, context, adType, networkName, appUrl));
	}

	private void reportTime(Context context, String strTime)
	{
		if (!enabled)
			return;

		runTask(new TimeTrackTask(this, context, strTime));
	}

	private void reportStartEvent(Context context)
	{
		if (!enabled)
			return;

		runTask(new PrimaryTrackTask(this, context));
	}

	private void reportResumeEvent(Context context)
	{
		if (!enabled)
			return;

		runTask(new DoubleTrackTask(this, context));
	}

	/**
	 * Values are appended without URL encoding, and the result ends with '&'. The cd value is 1
	 * from ReportEventTask, 2 from ReportCadTask and 3 from ReportDownloadTask.
	 */
	String buildQuery(Context context, int coreDocType)
	{
		String query = "";

		query += queryParamInt("cd", coreDocType);
		// App Package
		query += queryParam("ap", packageName);
		// App Version Name
		query += queryParam("avr", getAppVersion(context));

		return query;
	}

	String queryParam(String key, String val)
	{
		return key + "=" + val + "&";
	}

	String queryParamInt(String key, int val)
	{
		return key + "=" + val + "&";
	}

	private String getAppVersion(Context context)
	{
		// Stays the text "null" when the package lookup fails.
		String version = "null";
		try
		{
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return version;
	}

	private void runTask(Runnable task)
	{
		Thread t = new Thread(task);
		// Each report runs on its own thread, so the caller does not wait for its fetch.
		t.start();
	}

	public void sendCachedReports(Context context)
	{
		String content = FileUtils.loadText(context, "pri_ihad_cad", false);

		if (content == null)
			return;

		String entries[] = content.split("\n");
		String parts[];

		for (int i = 0; i < entries.length; i++)
		{
			// Each line is adType,networkName,appUrl; a line with any other number of
			// comma-separated parts is skipped.
			parts = entries[i].split(",");

			if (parts.length != 3)
				continue;

			if (AdUtils.isInstalled(context, parts[2]))
				reportClick(context, parts[0], parts[1], parts[2]);
		}

		// The file is emptied after the loop, including lines whose app is not installed yet.
		FileUtils.saveText(context, "pri_ihad_cad", "", true, false);
	}
}
