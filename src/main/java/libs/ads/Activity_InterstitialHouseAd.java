package libs.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.k.coloringpages.animal.R;

import libs.util.AdUtils;

/**
 * Full-screen house ad page. The ad to show comes through the static houseAd field, which must be
 * set before the activity starts.
 */
public class Activity_InterstitialHouseAd extends Activity 
{				
	// ================================================================================================
	// VARIABLES
	// ================================================================================================

	// The house ad being shown
	public static InterstitialHouseAd houseAd = null;
	
	// Determines whether we allow the user to close the ad
	public static boolean backAllowed = false;
		
	// ================================================================================================
	// PUBLIC FUNCTIONS
	// ================================================================================================
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Without a house ad there is nothing to draw, so the activity closes before loading the
		// layout.
		if (houseAd == null)
		{
			finish();
		}
		else
		{
			// Load the layout
			setContentView(R.layout.xml_page_interstitialhousead);
			
			// Set animation
			getWindow().getAttributes().windowAnimations = R.style.InterstitialHouseAdDialogAnimation;  
			
			// Set the background color
			View backgroundLayout = findViewById(R.id.layout_linear_page_intersitial_housead_bg); 
			backgroundLayout.setBackgroundColor(houseAd.bgColor);
			
			// Find the X button and hook it up
			ImageView xButton = (ImageView)findViewById(R.id.image_view_page_intersitial_housead_x_button);
			// With no X image the close button gets no listener, so only the ad itself or an
			// allowed back press can dismiss the page.
			if (houseAd.imageXBitmap != null)
			{
				xButton.setImageBitmap(houseAd.imageXBitmap);
				xButton.setOnClickListener(new CloseButtonListener(this));
			}
			
			// Add the ad image and hook up the click event
			if (houseAd.imageBitmap != null)
			{
				// Image button
				ImageView imageView = (ImageView)findViewById(R.id.image_view_page_intersitial_housead_ad);
				imageView.setImageBitmap(houseAd.imageBitmap);
				imageView.setOnTouchListener(new AdImageTouchListener(this, imageView));
			}
			else
			{
				// Text button
				View textView = findViewById(R.id.text_view_page_intersitial_housead_ad);
				textView.setVisibility(View.VISIBLE);
				
				// Hook up the click event
				textView.setOnClickListener(new InterstitialCloseListener(this));
			}
		}
	}

	/**
	 * Releases the ad and clears the static field, so a later launch without a new ad closes at
	 * once.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		if (houseAd != null)
			houseAd.release();
		houseAd = null;
	}

	// Close when the user presses the back button
	public void onBackPressed ()
	{
		// Return if we aren't allowing back
		if (!backAllowed)
			return;
		
		// Reached only when backAllowed is true; otherwise back presses are swallowed.
		super.onBackPressed();
	}
	
	// Lets the listeners show the no internet dialog
	static void showOfflineNotice(Activity_InterstitialHouseAd activity, Context context)
	{
		// Lets the listener classes reach the private dialog method.
		activity.showNoInternetDialog(context);
	}
	
	// ================================================================================================
	// INTERNAL FUNCTIONS
	// ================================================================================================
	// Shows no internet dialog
	private void showNoInternetDialog(Context context)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("No internet connection");
		dialog.setMessage("Please connect to the internet.");
		dialog.setPositiveButton("OK", new NoInternetDialogListener(this, context));
		dialog.setNegativeButton("Cancel", null);
		dialog.create().show();
	}

	// Opens an ad
	public void openAd(int adNum)
	{
		if (AdUtils.isOnline(this))
		{
			// destTypes and destUrls are parallel arrays indexed by adNum. "Market" opens the
			// store and any other type is opened as a web URL.
			if (houseAd.destTypes[adNum].equals("Market"))
			{
				AdUtils.openMarket(this, houseAd.destUrls[adNum]); 
			}
			else
			{
				AdUtils.openUrl(this, houseAd.destUrls[adNum]); 
			}
			// The click is tracked and the page closed only when online; offline the page stays
			// open under the dialog.
			houseAd.trackClick(this, adNum);
			finish();
		}
		else
		{
			showNoInternetDialog(this);
		}
	}
	

}
