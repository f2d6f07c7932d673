package libs.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.k.coloringpages.animal.R;

/**
 * Loads a LeadBolt app wall into a detached view while the caller stays on screen, then shows that
 * view in its own activity. The state is static so the loader and the activity instance share it.
 */
public class Activity_LeadBoltAppWall extends Activity 
{	
	// ================================================================================================
	// SETTINGS
	// ================================================================================================	
	public static long delayMillis = 2000L;
	public static boolean supportDialogEnabled = false;
	public static boolean dialogCancelable = true;
	public static String backLabel = "Back";
	static ProgressDialog loadingDialog;
	
	// ================================================================================================
	// STATE
	// ================================================================================================	
	static Activity activity = null;
	static boolean loaded = false;
	private static View wallView = null;
	static boolean loading = false;
	static boolean showing = false;
	private static boolean launched = false;

	
	// ================================================================================================
	// UI FUNCTIONS
	// ================================================================================================
	// Show progress on the UI
	static void showProgress()
	{
		// Does nothing while no activity is registered, because the work must be posted to a UI
		// thread.
		if (activity != null)
		{
			activity.runOnUiThread(new ShowProgressRunnable());
		}
	}
	
	// Dismisses the loading dialog
	static void dismissProgress()
	{
		// Dismiss the progress dialog
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}
	
	// Remove the web view
	static void hideWallOnUi()
	{
		// Destroy the wall on the UI Thread
		if (activity != null)
		{
			activity.runOnUiThread(new HideWallRunnable());
		}
	}
	
	// ================================================================================================
	// STATIC FUNCTIONS
	// ================================================================================================	
	
	// Reset the state of the ActivityAppWall stuff
	public static void reset()
	{
		activity = null;	
		loaded = false;
		wallView = null;
		loading = false;
		showing = false;
		launched = false;
	}
	
	// Loads an app wall
	public synchronized static void loadWall(Activity newActivity, String url, AdLoadListener listener)
	{
		// Return if we're loading or if a wall is ready
		if (loading || loaded || wallView != null)
			return;
		// Set first, so a second call made during this load returns at the top.
		loading = true;
		
		// Init the wall view
		wallView = newActivity.getLayoutInflater().inflate(R.layout.xml_leadbolt_app_wall, null);
		
		// Load the webview
		final WebView adView = (WebView) wallView.findViewById(R.id.adWebView);
		adView.getSettings().setLoadsImagesAutomatically(true);
		adView.getSettings().setJavaScriptEnabled(true);
		adView.getSettings().setBuiltInZoomControls(true);
		adView.setInitialScale(100);
		adView.setBackgroundColor(Color.TRANSPARENT);
		adView.getSettings().setLoadWithOverviewMode(true);
		adView.getSettings().setUseWideViewPort(true);

		adView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Hide the view for now
		adView.setVisibility(View.GONE);
		
	    // Set the web view client
		adView.setWebViewClient(new AppWallWebViewClient(newActivity, adView, listener));

		// Load the URL
		Thread thread = new Thread(new LoadUrlRunnable(adView, url));
		// The view stays GONE while the URL loads on a separate thread; the web view client
		// reports the result to the listener.
		thread.start();
	}

	// Returns true if the wall view is ready
	public static boolean isWallReady()
	{
		// Both are needed: loaded marks the page as finished and wallView holds the view that will
		// be displayed.
		return (loaded && wallView != null);
	}
	
	// Presents the wall in a new activity. Returns false if there is no wall ready.
	public synchronized static boolean showWall(Activity otherActivity)
	{
		// Return right away if we don't have an offerwall ready
		if (!isWallReady())
			return false;
		launched = true;
		
		// Launch a new activity (this activity will show the wall)
		otherActivity.startActivity(new Intent(otherActivity, Activity_LeadBoltAppWall.class));
		
		return true;
	}
	
	// ================================================================================================
	// ACTIVITY FUNCTIONS
	// ================================================================================================	

	// Called when the (separate) ad activity is created
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The wall must still be ready when this activity starts; otherwise it closes itself.
		if (isWallReady())
		{
			// Set the content view to the loaded wall
			setContentView(wallView);
			
			// Initialize the activity and reset the master app wall object
			// Clears wallView and the flags once the view is attached, so loadWall is no longer
			// blocked by the wall now on screen.
			reset();			
			activity = this;
						
			loading = false; 
		}
		else
		{
			// Close the wall if there isn't one
			closeWall();
		}
		// Runs in both branches; hideBackButton copes with the case where no layout was set.
		hideBackButton();		

		// Show the support dialog
		showSupportDialog();
	}

	/**
	 * Clears the shared state, destroys the web view if it is in the layout, dismisses any
	 * progress dialog and finishes.
	 */
	private void closeWall()
	{
		reset();
		loading = false;
		WebView adView = ((WebView) findViewById(R.id.adWebView));
		if (adView != null)
		{
			adView.setVisibility(View.GONE);
			adView.destroy(); // GC
		}
		dismissProgress();
		activity = null;
		finish();
	}
	
	/**
	 * Any pause, including going to the background, destroys the wall, so it cannot be resumed.
	 */
	protected void onPause()
	{
		super.onPause();
				
		// Destroy the web view on close
		closeWall();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		launched = false;
	}
	
	// Called on screen rotation
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	

	// ================================================================================================
	// PAGE FUNCTIONS
	// ================================================================================================	
	
	// Hide the back button
	public void hideBackButton()
	{
		Button backButton = (Button)findViewById(R.id.adBackButton); 
		
		// No layout is set when the wall was not ready
		if (backButton != null)
			backButton.setVisibility(View.GONE);
	}

	
	// ================================================================================================
	// SUPPORT DIALOG
	// ================================================================================================	
	// Shows the support dialog (if enabled)
	public void showSupportDialog()
	{		
		// Off by default; set supportDialogEnabled before showWall to get the prompt.
		if (!supportDialogEnabled)
			return;
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Help Support This App");
		dialog.setMessage("You can support this app by trying out my sponsor apps.");
		dialog.setPositiveButton("OK", new SupportDialogListener(this));
		dialog.setIcon(R.drawable.ic_launcher);
		if (dialogCancelable)
			dialog.setCancelable(true);
		else
			dialog.setCancelable(false);
		dialog.create().show();
	}
	


}
