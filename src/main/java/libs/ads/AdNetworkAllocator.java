/*
 * Decides which ad networks to try and in what order, from a downloaded key=value allocation file
 * cached on the device. request either answers from the cached allocation or starts AllocFetchTask
 * or AllocRetryTask, which call fetchAllocation and then isAllocReady to load the detail and
 * status files into fields. getNetworkOrder ranks the allocated networks by how far their recorded
 * share, kept through addNetworkCount, lags their weight share. The static fetching flag is shared
 * by all instances and blocks loading while any fetch runs.
 */
package libs.ads;

import android.app.Activity;
import android.content.Context;
import libs.util.AdUtils;
import libs.util.FileUtils;

public class AdNetworkAllocator
{
	/**
	 * Letter suffixes for repeated house-ad entries: the first gets A, the second B, and so on.
	 */
	static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	/**
	 * Static, so a fetch by any instance makes request back off and isAllocReady report false for
	 * every instance.
	 */
	public static volatile boolean fetching = false;
	/**
	 * Start of the latest fetch; request uses it to treat a fetching flag older than 20 seconds as
	 * stale.
	 */
	private static volatile long lastFetchTime = 0;
	/**
	 * allocReady gates getNetworkOrder and addNetworkCount and is set only by isAllocReady after
	 * loadDetail succeeds.
	 */
	private volatile boolean allocReady = false, detailLoaded = false;
	/**
	 * keyPrefix and keySuffix become part of both cache file names, so each pair keeps its own
	 * detail and status files.
	 */
	private String url = "", allocId = "", keyPrefix = "", keySuffix = "";
	private AdNetwork defaultNetwork = AdNetwork.None;
	/**
	 * Both hold comma-separated name:number lists: weights from the server, and counts recorded on
	 * this device.
	 */
	private String networksAlloc = "", networksStat = "";
	private long expireTime = 0;

	public AdNetworkAllocator(String url, AdNetwork defaultNetwork, String keyPrefix, String keySuffix)
	{
		this.url = url;
		this.defaultNetwork = defaultNetwork;
		// Underscores are stripped before the leading one is added, e.g. "main_ads" becomes
		// "_mainads".
		this.keyPrefix = "_" + keyPrefix.replace("_", "");
		this.keySuffix = "_" + keySuffix.replace("_", "");

		if (this.url.indexOf(".html") < 0)
			this.url += ".html";
	}

	/**
	 * Returns true only when the listener was already called on this thread; false means a worker
	 * thread calls it later, or, while another fetch is under 20 seconds old, that it is not
	 * called at all.
	 */
	public boolean request(Activity activity, AdLoadListener listener)
	{
		boolean requested = false;

		if (fetching)
		{
			// A flag set more than 20 seconds ago is cleared and the request goes ahead.
			if (System.currentTimeMillis() - lastFetchTime < 20000)
				return requested;
			else
				fetching = false;
		}

		if (!hasCachedDetail(activity))
			new Thread(new AllocFetchTask(this, activity, listener)).start();
		else
		{
			String time = readValue(activity, "pri_alloc_status" + keyPrefix + keySuffix, "expire_time");
			// A missing value parses as 0, which the next test treats as never expiring.
			long expireTime = time.equals("") ? 0 : Long.parseLong(time);

			if (expireTime > 0 && expireTime < System.currentTimeMillis())
				new Thread(new AllocRetryTask(this, activity, listener)).start();
			else
			{
				if (isAllocReady(activity))
					listener.onAdLoaded("Network Alloc");
				else
					listener.onAdFailed("Network Alloc");

				requested = true;
			}
		}

		return requested;
	}

	private boolean hasCachedDetail(Activity activity)
	{
		String text = FileUtils.loadText(activity, "pri_alloc_detail" + keyPrefix + keySuffix, false);

		if (text == null || text.equals(""))
			return false;

		return true;
	}

	public void loadDetail(Activity activity)
	{
		// Reset first so a missing or empty file leaves detailLoaded false and isAllocReady
		// reports not ready.
		detailLoaded = false;

		String text = FileUtils.loadText(activity, "pri_alloc_detail" + keyPrefix + keySuffix, false);

		if (text == null || text.equals(""))
			return;

		text = text.replace("\r\n", "\n");

		String lines[] = text.split("\n");
		String pair[] = null;
		int len = lines.length;

		for (int i = 0; i < len; i++)
		{
			pair = parseLine(lines[i]);

			if (pair == null || pair.length != 2)
				continue;

			if (pair[0].equals("id"))
				allocId = pair[1];
			else if (pair[0].equals("networks_alloc"))
				networksAlloc = pair[1];
			else if (pair[0].equals("default_network"))
				defaultNetwork = AdNetwork.fromString(pair[1]);
		}

		detailLoaded = true;

		loadStatus(activity);
	}

	private void loadStatus(Activity activity)
	{
		// Cleared first so a missing status file leaves no values from a previous load.
		expireTime = 0;
		networksStat = "";

		String text = FileUtils.loadText(activity, "pri_alloc_status" + keyPrefix + keySuffix, false);

		if (text == null || text.equals(""))
			return;

		text = text.replace("\r\n", "\n");

		String lines[] = text.split("\n");
		String pair[] = null;
		int len = lines.length;

		for (int i = 0; i < len; i++)
		{
			pair = parseLine(lines[i]);

			if (pair == null || pair.length != 2)
				continue;

			if (pair[0].equals("expire_time"))
				expireTime = Long.parseLong(pair[1]);
			else if (pair[0].equals("networks_stat"))
				networksStat = pair[1];
		}
	}

	final boolean isAllocReady(Activity activity)
	{
		allocReady = false;

		// While any fetch runs nothing is loaded and false is returned, so callers never read a
		// half-written file.
		if (fetching == false)
		{
			loadDetail(activity);

			if (detailLoaded == true)
				allocReady = true;
		}

		return allocReady;
	}

	protected void saveStatus(Context context)
	{
		String text = "";

		text += "expire_time=" + expireTime + "\n";
		text += "networks_stat=" + networksStat + "\n";

		FileUtils.saveText(context, "pri_alloc_status" + keyPrefix + keySuffix, text, true, false);
	}

	/**
	 * Returns the value of the first line whose key matches, or "" when the file is missing, empty
	 * or lacks the key.
	 */
	private String readValue(Context context, String filename, String key)
	{
		String text = FileUtils.loadText(context, filename, false);

		if (text == null || text.equals(""))
			return "";

		text = text.replace("\r\n", "\n");

		String lines[] = text.split("\n");
		String pair[] = null;
		int len = lines.length;

		for (int i = 0; i < len; i++)
		{
			pair = parseLine(lines[i]);

			if (pair == null || pair.length != 2)
				continue;

			if (pair[0].equals(key))
				return pair[1];
		}

		return "";
	}

	/**
	 * Synchronized per instance; the static flag and timestamp are set first so other instances
	 * see the fetch in progress.
	 */
	final synchronized boolean fetchAllocation(Activity activity)
	{
		fetching = true;
		allocReady = false;
		lastFetchTime = System.currentTimeMillis();

		String text = "";
		String prevId = readValue(activity, "pri_alloc_detail" + keyPrefix + keySuffix, "id");
		String id = "";
		// Default when the server sends no expire_duration: three days.
		String strExpireDuration = "3/0/0/0";
		String end = "";

		String lines[] = AdUtils.fetchLines(activity, url, 3000, 5000);

		if (lines != null)
		{
			String pair[] = null;
			int len = lines.length;

			for (int i = 0; i < len; i++)
			{
				pair = parseLine(lines[i]);

				if (pair == null || pair.length != 2)
					continue;

				// The saved text keeps only parsed key=value lines, without comments and tabs.
				text += pair[0] + "=" + pair[1] + "\n";

				if (pair[0].equals("id"))
					id = pair[1];
				else if (pair[0].equals("expire_duration"))
					strExpireDuration = pair[1];
				else if (pair[0].equals("end"))
					end = pair[1];
			}
		}

		// The downloaded list must contain end=true; otherwise, as on a cut-off download, nothing
		// is saved and the previous cache stays.
		if (!end.equals("true"))
		{
			fetching = false;
			return false;
		}

		// A new allocation id discards recorded counts; the same id reloads the saved counts so
		// they carry over.
		if (!id.equals(prevId))
			networksStat = "";
		else
			loadStatus(activity);

		long time = System.currentTimeMillis();
		long duration = parseDuration(strExpireDuration);
		// Example: "3/0/0/0" gives 259,200,000 ms, so the cache expires three days after this
		// fetch.
		expireTime = time + duration;

		FileUtils.saveText(activity, "pri_alloc_detail" + keyPrefix + keySuffix, text, true, false);

		saveStatus(activity);

		fetching = false;

		return true;
	}

	private static String[] parseLine(String line)
	{
		// Tabs are removed and everything from the first '#' is dropped; an empty line or one
		// starting with '#' gives null.
		line = line.replace("\t", "");
		String pair[] = line.split("#");

		if (pair.length == 0 || pair[0].equals(""))
			return null;

		// Limit 2 splits at the first '=' only: "url=a=b" gives ["url","a=b"]; a line without '='
		// gives one element, which callers skip.
		pair = pair[0].split("=", 2);

		return pair;
	}

	// Duration format: days/hours/minutes/seconds
	public static long parseDuration(String strDuration)
	{
		// Fewer than four fields throws ArrayIndexOutOfBoundsException and a non-number throws
		// NumberFormatException.
		String t[] = strDuration.split("/");
		long d = 0;

		d += Integer.parseInt(t[0]) * 24L * 60 * 60 * 1000;
		d += Integer.parseInt(t[1]) * 60L * 60 * 1000;
		d += Integer.parseInt(t[2]) * 60L * 1000;
		d += Integer.parseInt(t[3]) * 1000L;

		return d;
	}

	/**
	 * Each "name:weight" becomes an entry with probability weight/sum; "admob_1:3,housead_A:1"
	 * gives 0.75 and 0.25. For stat lists the weight is a count, so probability is the recorded
	 * share.
	 */
	private NetworkEntry[] buildNetworks(String names[])
	{
		if (names == null || names.equals(""))
			return null;

		NetworkEntry entries[] = new NetworkEntry[names.length];
		String parts[];
		int weightSum = 0;

		for (int i = 0; i < names.length; i++)
		{
			parts = names[i].split(":");

			entries[i] = new NetworkEntry(this, parts[0]);
			entries[i].weight = Integer.parseInt(parts[1]);

			weightSum += entries[i].weight;
		}

		for (int i = 0; i < entries.length; i++)
		{
			// A zero total gives every entry probability 0 instead of dividing by zero.
			if (weightSum == 0)
				entries[i].probability = 0;
			else
				entries[i].probability = (float) entries[i].weight / weightSum;
		}

		return entries;
	}

	public NetworkEntry[] getNetworkOrder(boolean online)
	{
		// Offline, only the first house-ad slot is offered.
		if (!online)
			return new NetworkEntry[] { new NetworkEntry(this, "HouseAd_A") };

		if (!allocReady)
			return new NetworkEntry[] { new NetworkEntry(this, defaultNetwork) };

		// Both lists go through the same tagging, so a tagged alloc name matches the stat name
		// recorded by addNetworkCount.
		NetworkEntry allocEntries[] = buildNetworks(tagNetworks(networksAlloc));
		NetworkEntry statEntries[] = buildNetworks(tagNetworks(networksStat));

		if (allocEntries == null)
			return null;

		float recorded = 0, deltas[] = new float[allocEntries.length];
		boolean done[] = new boolean[allocEntries.length];
		float maxDelta = Float.NEGATIVE_INFINITY;
		int maxIndex = -1;
		int orderCount = 0;

		// How far each network's recorded share lags behind its allocated share
		for (int i = 0; i < deltas.length; i++)
		{
			done[i] = false;
			recorded = 0;

			if (statEntries != null)
			{
				for (int j = 0; j < statEntries.length; j++)
				{
					if (allocEntries[i].name.equals(statEntries[j].name))
					{
						recorded = statEntries[j].probability;
						break;
					}
				}
			}

			// Example: alloc shares admob_1 0.75 and housead_A 0.25 against stats
			// admob_1:3,housead_A:0 (shares 1.0 and 0) give deltas -0.25 and 0.25, so housead_A
			// comes first.
			deltas[i] = allocEntries[i].probability - recorded;
		}

		NetworkEntry orderEntries[] = new NetworkEntry[allocEntries.length];

		// Order by largest lag first
		do
		{
			maxDelta = Float.NEGATIVE_INFINITY;
			maxIndex = -1;

			for (int i = 0; i < deltas.length; i++)
			{
				// Strict greater-than keeps the earlier entry first on ties.
				if (!done[i] && deltas[i] > maxDelta)
				{
					maxDelta = deltas[i];
					maxIndex = i;
				}
			}

			if (maxIndex != -1)
			{
				orderEntries[orderCount] = allocEntries[maxIndex];
				done[maxIndex] = true;
				orderCount++;
			}

		} while (maxIndex != -1);

		return orderEntries;
	}

	public boolean addNetworkCount(Activity activity, NetworkEntry entry, int count)
	{
		if (!allocReady)
			return false;

		if (networksStat == null || networksStat.equals(""))
		{
			networksStat = entry.name + ":" + count;
			saveStatus(activity);

			return true;
		}

		String entries[] = networksStat.split(",");
		String nets[];
		boolean found = false;

		for (int i = 0; i < entries.length; i++)
		{
			nets = entries[i].split(":");

			// Matching ignores case here, unlike the exact name match in getNetworkOrder.
			if (nets[0].equalsIgnoreCase(entry.name))
			{
				// Example: "admob_1:3,housead_A:1" plus 2 for admob_1 becomes
				// "admob_1:5,housead_A:1".
				nets[1] = (Integer.parseInt(nets[1]) + count) + "";

				entries[i] = nets[0] + ":" + nets[1];

				found = true;
				break;
			}
		}

		if (found)
		{
			networksStat = "";

			for (int i = 0; i < entries.length; i++)
			{
				if (i > 0)
					networksStat += ",";

				networksStat += entries[i];
			}
		}
		else
			networksStat += "," + entry.name + ":" + count;

		saveStatus(activity);

		return true;
	}

	// Gives repeated network names a suffix: letters for house ads, numbers otherwise
	private String[] tagNetworks(String strNetworks)
	{
		if (strNetworks == null || strNetworks.equals(""))
			return null;

		String tags[] = strNetworks.split(",");
		String pair1[], pair2[];
		int startIndex = 2;

		for (int i = 0; i < tags.length; i++)
		{
			// A name with '_' after its first character counts as already tagged and is left
			// unchanged.
			if (tags[i].indexOf("_") > 0)
				continue;

			pair1 = tags[i].split(":");
			startIndex = 2;

			// Only the exact lowercase name "housead" gets letter suffixes; other names get
			// numbers.
			if (pair1[0].equals("housead"))
				tags[i] = pair1[0] + "_" + ALPHABET[0] + ":" + pair1[1];
			else
				tags[i] = pair1[0] + "_" + 1 + ":" + pair1[1];

			// Later duplicates get the next suffix: "admob:2,housead:1,admob:1,housead:1" becomes
			// admob_1, housead_A, admob_2, housead_B with weights kept.
			for (int j = i + 1; j < tags.length; j++)
			{
				if (tags[j].indexOf("_") > 0)
					continue;

				pair2 = tags[j].split(":");

				if (pair1[0].equals(pair2[0]))
				{
					if (pair1[0].equals("housead"))
						tags[j] = pair2[0] + "_" + ALPHABET[startIndex - 1] + ":" + pair2[1];
					else
						tags[j] = pair2[0] + "_" + startIndex + ":" + pair2[1];

					startIndex++;
				}
			}
		}

		return tags;
	}
}
