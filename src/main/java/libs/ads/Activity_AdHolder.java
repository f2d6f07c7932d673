package libs.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ironsource.mobilcore.MobileCore;
import com.k.coloringpages.animal.R;

/**
 * Host activity for an AdSequence shown through its auto-show path. The sequence is handed over in
 * the static pendingAd field, which must be set before this activity starts.
 */
public class Activity_AdHolder extends Activity 
{				
	// ================================================================================================
	// VARIABLES
	// ================================================================================================
	public static AdSequence pendingAd = null;
	
	// ================================================================================================
	// PUBLIC FUNCTIONS
	// ================================================================================================
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_page_interstitialhousead);
		
		// With no sequence handed over, the holder closes at once instead of showing an empty
		// page.
		if (pendingAd == null)
		{
			finish();
		}
		else
		{
			// Set the background color
			View backgroundLayout = findViewById(R.id.layout_linear_page_intersitial_housead_bg); 
			// A fully transparent color, so the caller's screen stays visible behind the holder.
			backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
			
			// Hook up the click event
			backgroundLayout.setOnClickListener(new AdHolderClickListener(this));
			
			// Show the MobileCore offer wall right away if it is the current slot
			if (pendingAd.slots[pendingAd.slotIndex].type == AdNetwork.MobileCore)
			{
				MobileCore.showOfferWall(this, null);
			}
		}
	}

}
