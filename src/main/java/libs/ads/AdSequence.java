package libs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ironsource.mobilcore.MobileCore;

import java.util.Timer;

import libs.util.AdUtils;
import libs.util.FileUtils;

// ================================================================================================================================================
// RESPONSIBILITY
//  - Sequences a list of ads.
//  - Attempts to load them in order and reports back to you.
//  - Presents the ad when you ask it to.
// ================================================================================================================================================

public class AdSequence
// ================================================================================================================================================
// CLASS OBJECTS
// ================================================================================================================================================
{
	// ================================================================================================
	// Variables
	// ================================================================================================	
	
	// Data
	AdNetworkAllocator allocator;
	/**
	 * Always one leading underscore and no others. For example, "menu_top" becomes "_menutop".
	 */
	String idSuffix = "";	// ID of this ad (used for tracking)
	String requestUrl = "";	// The URL of the request.php
	String configUrl = "";	// The URL of the configs
	public NetworkEntry[] slots = null;	// The ads allocated to this user
	/**
	 * Moves forward one step each time the current slot fails.
	 */
	int slotIndex = 0;		// Which slot in the ad line we are currently on
	boolean destroyed = false;
	boolean loaded = false;		// Whether the current ad loaded
	boolean autoShow = false;	// Whether this ad should automatically show when loading is complete

	// Once the ad is loaded, the appropriate one of these will not be null
	InterstitialHouseAd houseAd;
	AdMobInterstitial adMobAd;
	
	// Tracking
	AdTrackingReporter tracker;
	
	// ================================================================================================
	// CONSTRUCTOR
	// ================================================================================================	
	// Constructor
	public AdSequence(AdTrackingReporter tracker, String idSuffix, String serverDir, String requestFilePath, String configsFilePath) 
	{
		// Trailing slashes are stripped, so "host/ads//" with "req.php" gives "host/ads/req.php".
		// An empty serverDir, or one made only of slashes, throws in the strip loop.
		super();
		this.tracker = tracker;
		
		// Setup internal data
		this.idSuffix = "_" + idSuffix.replace("_", "");

		// Remove trailing slashes (server path)
		while (serverDir.charAt(serverDir.length() - 1) == '/')
			serverDir = serverDir.substring(0, serverDir.length() - 1);

		// Construct the full URLs
		this.requestUrl = serverDir + "/" +  requestFilePath;	
		this.configUrl = serverDir + "/" +  configsFilePath;			
	}
	
	// ================================================================================================
	// CONTROLS
	// ================================================================================================
	// Returns true if the cooldown has passed
	// Returns false if the ad shouldn't be shown yet
	private boolean shouldShow(Context context)
	{
		// Decide whether we should show the ad or not
		boolean showAd = true;
		// "time,<ms>" blocks until that epoch time. "count,<target>,<loads>" counts calls:
		// "count,3,0" blocks calls 1 to 3 and shows on the 4th. Any other tag shows.
		String cooldownData = FileUtils.loadText(context, "pri_iam_idey" + idSuffix, false);
		if (cooldownData != null)
		{
			// Check what method we're using
			String[] dataParts = cooldownData.split(",");
			if (dataParts[0].equals("time"))
			{
				// Time based
				long targetTime = Long.parseLong(dataParts[1]);
				if (System.currentTimeMillis() < targetTime)
					showAd = false;
			}
			else if (dataParts[0].equals("count"))
			{
				// Count based
				int targetCount = Integer.parseInt(dataParts[1]);
				int loadCount = Integer.parseInt(dataParts[2]);
				loadCount++;
				// Saved before the comparison, so every call counts, including the ones that end
				// up showing.
				FileUtils.saveText(context, "pri_iam_idey" + idSuffix, "count," + targetCount + "," + loadCount, true, false);
				if (loadCount <= targetCount)
					showAd = false;
			}
		}
		
		return showAd;
	}
	
	// Sets the cooldown time of the ads, so they are not always shown
	public void setCooldown(Context context, long milliseconds)
	{
		String cooldownData = FileUtils.loadText(context, "pri_iam_idey" + idSuffix, false);
		// Writes only when no record exists, so an existing time or count rule is never replaced
		// and repeated calls do not push the time back.
		if (cooldownData == null)
		{
			// Store the time the ad may be shown at
			long targetTime = System.currentTimeMillis() + milliseconds;
			FileUtils.saveText(context, "pri_iam_idey" + idSuffix, "time," + targetTime, true, false);
		}
	}
	
	// Loads an ad to a preferred network
	// If willUseHolder is set, the ad is shown as soon as it loads
	// Call this on the UI thread
	public void load(Activity activity, AdNetwork preferredNetwork, boolean willUseHolder)
	{
		// Return unless we meet the criteria to proceed
		if (!shouldShow(activity))
			return;

		// Request new ads
		destroyed = false;
		// Per-request flags are reset, and the new slots are tried from the first.
		loaded = false;
		slotIndex = 0;
		autoShow = willUseHolder;
		allocator = new AdNetworkAllocator(requestUrl, preferredNetwork, "Interstitial", idSuffix);
		
		// Fetch the ads
		if (!AdUtils.isOnline(activity))		// Don't fetch ads if no internet
		{
			// Offline, slots are fetched directly and getNetworkOrder receives false.
			fetchSlots(activity);
		}
		else
		{
			// The callback goes on to fetchSlots whether the request loads or fails.
			allocator.request(activity, new AllocRequestCallback(this, activity));
		}
	}
	
	// Lets the request callback fetch the slots
	static void fetchSlotsOf(AdSequence sequence, Activity activity)
	{
		sequence.fetchSlots(activity);
	}
		
	// Fetches the users ad slots
	// Setups the first ad to be presented
	private void fetchSlots(Activity activity)
	{
		// A destroy during the request stops the sequence here.
		if (destroyed)
			return;
		
		// Determine the ad to show (may or may not be offline)
		slots = allocator.getNetworkOrder(AdUtils.isOnline(activity));
	
		// Try to show the ad (MobileCore NEEDS to be called from a UI thread)
		activity.runOnUiThread(new TryNextSlotRunnable(this, activity));
	}
	
	// Tries to load/show the next slot (or goes back up the chain)
	// Call on the UI Thread
	// Returns true if an ad is being loaded
	final boolean tryNextSlot(Activity activity)
	{
		// End if we've been destroyed
		boolean isLoading = false;
		if (destroyed)
			return isLoading;

		// Reset
		loaded = false;

		// Return if no slots
		if (slots == null)
			return isLoading;

		// Load the ad of the current slot
		AdLoadListener adListen = new SlotStepCallback(this, activity);
		// slots must be non-empty and slotIndex in range, because the body reads slots[slotIndex]
		// before checking the length. Types that match no branch are skipped.
		do
		{
			// Load the ad (some can be updated on the UI thread)
			AdNetwork currentNet = slots[slotIndex].type;
			if (currentNet == AdNetwork.None)
			{
				// No ad! Skip to the next one
				adListen.onAdLoaded("" + AdNetwork.None);
				isLoading = true;
			}
			else if (currentNet == AdNetwork.HouseAd)	// House Ad (loads on the UI thread and continues adding ads from there)
			{
				activity.runOnUiThread(new HouseAdLoader(this, activity, adListen));
				isLoading = true;
			}
			else if (currentNet == AdNetwork.AdMob)
			{
				// Load the ad
				activity.runOnUiThread(new AdMobLoader(this, activity, adListen));
				isLoading = true;
			}
			else if (currentNet == AdNetwork.LeadBolt)
			{
				// Load the ad
				activity.runOnUiThread(new LeadBoltLoader(this, activity, adListen));
				isLoading = true;
			}
			else if (currentNet == AdNetwork.MobileCore)
			{
				// Load the ad
				activity.runOnUiThread(new MobileCoreLoader(this, activity, adListen));
				isLoading = true;
			}
			else if (currentNet == AdNetwork.AdBuddiz)
			{
				// Load the ad
				activity.runOnUiThread(new AdBuddizLoader(this, activity, adListen));
				isLoading = true;
			}
			// Every loader reports back through adListen. Moving past a failed slot happens in
			// SlotStepCallback, not here.
			if (isLoading)
				return isLoading;
			
			// Otherwise try the next network
			slotIndex++;
		} while (slotIndex < slots.length);
		
		return isLoading;
	}

	// Shows the ad if it has loaded
	// Returns false if the ad has NOT loaded yet (or has been destroyed)
	// Call this on the UI thread!
	public boolean show(Activity activity, boolean usingAutoShow)
	{
		// Return if we aren't in an appropriate state
		if (destroyed || !loaded)
			return false;
		
		// Show based on the ad type
		AdNetwork currentNet = slots[slotIndex].type;
		// Nothing is drawn, but show still returns true and the slot is counted.
		if (currentNet == AdNetwork.None)
			{}	// Nothing to do. This is a "No Ad Zone"
		else if (currentNet == AdNetwork.HouseAd)
		{
			if (houseAd != null)
				houseAd.showAd(activity);
		}
		else if (currentNet == AdNetwork.AdMob)
		{
			adMobAd.show();
		}
		else if (currentNet == AdNetwork.LeadBolt)
		{
			Activity_LeadBoltAppWall.showWall(activity);
		}
		else if (currentNet == AdNetwork.MobileCore)
		{
			// With usingAutoShow, the offer wall is opened from Activity_AdHolder, which reads
			// this sequence from pendingAd.
			if (!usingAutoShow)
				MobileCore.showOfferWall(activity, null);
			else
			{
				// Start an activity and show it there
				Activity_AdHolder.pendingAd = this;
				activity.startActivity(new Intent(activity, Activity_AdHolder.class));
			}
		}
		else if (currentNet == AdNetwork.AdBuddiz)
		{
			com.purplebrain.adbuddiz.sdk.a_2.a().b();
		}
		// Update the count (in case you are showing ads based on count)
		if (currentNet != AdNetwork.HouseAd || AdUtils.isOnline(activity))
		{
			allocator.addNetworkCount(activity, slots[slotIndex], 1);
		}
		
		// Track the ad we showed
		if (currentNet == AdNetwork.HouseAd)
		{
			// A house ad is reported by its ad name and other networks by their type name. None is
			// not reported.
			if (houseAd != null)
				tracker.reportEvent(activity, "Interstitial" + idSuffix, houseAd.adName);
		}
		else if (currentNet != AdNetwork.None)
		{
			tracker.reportEvent(activity, "Interstitial" + idSuffix, slots[slotIndex].type + "");
		}
		return true;
	}
	
	// Releases all ad data to preserve memory
	// Destroys currently loaded ads
	// The ad will no longer be able to be shown or loaded
	// You must create a new AdSequence to get another ad
	public void destroy()
	{
		// Release the current ad
		destroyed = true;
		loaded = false;
		// slots is null before fetchSlots runs, and slotIndex equals slots.length once every slot
		// has failed.
		if (slots == null || slotIndex >= slots.length)
			return;
		AdNetwork currentNet = slots[slotIndex].type;
		if (currentNet == AdNetwork.HouseAd)
		{
			if (houseAd != null)
				houseAd.release();
		}
		else if (currentNet == AdNetwork.AdMob)	// AdMob (just kill the reference)
		{
		}
		else if (currentNet == AdNetwork.LeadBolt)
		{
			Activity_LeadBoltAppWall.reset();
		}
		else if (currentNet == AdNetwork.MobileCore)
		{
		}
		else if (currentNet == AdNetwork.AdBuddiz)
		{
		}
		// Cleared for every network type, so a holder started later closes at once.
		Activity_AdHolder.pendingAd = null;
		
		// Clear the memory of all the other ads
		houseAd = null;
		adMobAd = null;
		System.gc();
	}


	// ================================================================================================
	// PRIVATE FUNCTIONS
	// ================================================================================================	
	
	
	// Schedules an ad failure (call this to preload a later ad and NOT wait indefinitely for one)
	public void scheduleTimeout(String network, long delayMillis, AdLoadListener adListen)
	{
		// Each call creates its own Timer, which fires the task once after delayMillis.
		Timer timer = new Timer();
		timer.schedule( new TimeoutTask(this, adListen, network), delayMillis );
	}
	
}
