package libs.ads;

import android.app.Activity;

import com.google.ads.d_2;

public class AdMobInterstitial 
{
	com.google.ads.j interstitial;
		
	// Settings
	private String publisherId = "";
	
	// Status
	boolean ready = false;
	
	public AdMobInterstitial(String publisherId)
	{
		this.publisherId = publisherId;  
	}
	
	/**
	 * Each load replaces the interstitial and clears ready, so AdMobListener's identity check
	 * ignores load callbacks from an older one.
	 */
	public void load(Activity activity, AdLoadListener listener)
	{
		// Reset
		ready = false;
		
		// Create the ad request.
		d_2 adRequest = new d_2();
		
		// Create the interstitial.
		interstitial = new com.google.ads.j(activity, publisherId);
	
		// Begin loading your interstitial.
		interstitial.a(adRequest);
		
		// CALLBACKS
		interstitial.a(new AdMobListener(this, listener));
	}

	// Attempts to show the AdMob Interstitial
	public void show()
	{
		// Does nothing until AdMobListener has marked this interstitial ready.
		if (ready)
			interstitial.a();
	}

}
