/*
 * Base activity that wraps a subclass layout with the game surface, screen power handling and an
 * ad banner. onCreate asks the subclass for its layout, then creates the UI Handler that GameView,
 * the ad tasks and PositionUpdater post to. It registers screen on/off receivers that resume or
 * pause the screen stack and passes the new GameView to onViewReady. Each onResume builds the
 * AdBanner if it is missing and starts an AdLoadTask, while onPause removes ads and pauses
 * screens. onDestroy clears the screens and then ends the process with System.exit.
 */
package libs.screen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import libs.ads.AdBanner;
import libs.ads.AdMode;
import libs.ads.AdTrackingReporter;

public abstract class BaseActivity extends Activity {
	/**
	 * Called before setContentView(main_view_id), so a subclass sets main_view_id here; the ad ids
	 * are read afterwards.
	 */
	public abstract void createLayout();
	/**
	 * Called once from onCreate with the new GameView, after both receivers are registered and
	 * before is_screen_ready is set.
	 */
	public abstract void onViewReady(GameView screen_view);

	protected Handler ui_handler;
	AdBanner ad_banner;
	public AdTrackingReporter ad_tracker;

	BroadcastReceiver screen_on_receiver;
	BroadcastReceiver screen_off_receiver;
	 
	GameView screen_view;
	protected String ad_publisher_id;
	boolean is_screen_ready = false;
	/**
	 * Set to true on the first focus change and never reset. GameThread will not attach the top
	 * screen until it is true.
	 */
	boolean has_focus = false;
	protected int main_view_id = -1;
	
	protected Vibrator vibrator;
	
	/**
	 * Id of the container the AdBanner is built in; -1 means it is not found, so no banner is
	 * created.
	 */
	protected int ad_layer_id = -1;
	/**
	 * Id of the view that PositionUpdater moves and whose height becomes ad_height. When it is -1,
	 * updateAdPosition does nothing.
	 */
	protected int ad_layer_inner_id = -1;
	protected int ad_view_id = -1;
	/**
	 * When true, the ad_view_id view hides itself on click and is made visible when the banner is
	 * first built. When false, that view is hidden in onCreate.
	 */
	protected boolean show_ads_in_debug = true;
	protected boolean ad_test_mode = false;
	protected boolean ad_enable_api2 = true;
	protected AdMode ad_type = AdMode.Normal;
	protected boolean _ad_loaded = false;
	public AdPosition adPosition = AdPosition.Hide;
	/**
	 * Stays 0 until the first focus change measures the inner ad view. Screen.attachTo subtracts
	 * it from the root height.
	 */
	private int ad_height = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ad_tracker = new AdTrackingReporter(this);
		createLayout();
		setContentView(main_view_id);
		
		// Created on the thread running onCreate, so Runnables posted to it run on the UI thread,
		// even when posted from GameThread.
		ui_handler = new Handler();
		
		screen_on_receiver = new ScreenOnReceiver(this);
		IntentFilter filter_on = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screen_on_receiver, filter_on);
		
		screen_off_receiver = new ScreenOffReceiver(this);
		IntentFilter filter_off = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screen_off_receiver, filter_off);
		
		screen_view = new GameView(this, ui_handler);
		onViewReady(screen_view);
		
		is_screen_ready = true;

		ad_tracker.onStart(this);

		//Clicking hides the view; it is shown again after a delay
		if(show_ads_in_debug)
		{
			View view = findViewById(ad_view_id);
			// Created even for a missing view, because ShowViewTask checks for null itself.
			ShowViewTask show_task = new ShowViewTask(this, view);
			
			if(view != null)
			{
				view.setOnClickListener(new AutoHideClickListener(this,view, show_task));
			}
			
		}
		else
		{
			View view = findViewById(ad_view_id);
			if(view != null)
			{
				view.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Looks up the vibrator service on first use and reuses it, then vibrates for 50 ms.
	 */
	public void vibrate()
	{
		if(vibrator == null)
		{
			vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		}

		vibrator.vibrate(50);
	}
	
	/**
	 * The ads are removed, but ad_banner is kept, so the next onResume reuses it and starts a new
	 * load.
	 */
	@Override
	protected void onPause() {
		ad_tracker.onPause();
		if (ad_banner != null) {
			ad_banner.removeAds();
		}
		if (screen_view != null) {
			screen_view.pauseScreens();
		}	
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		// GameView.handleBack always returns true, so the default back handling is never reached
		// here; back only requests a pop of the top screen.
		if (!screen_view.handleBack()) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (screen_view != null) {
			screen_view.resumeScreens();
		}
		// The banner is built on the first resume that finds the ad_layer_id container; later
		// resumes reuse it.
		if (ad_banner == null) {
			ViewGroup container = (ViewGroup)findViewById(ad_layer_id);
			if (container != null) {
				ad_banner = new AdBanner(container, ad_publisher_id, ad_test_mode, ad_enable_api2, ad_type);
			}
			// In debug mode, a View whose click listener does nothing is added to the ad
			// container.
			if (GameView.debug && container != null) {
				View overlay = new View(this);
				
				ViewGroup.LayoutParams fl_params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				
				overlay.setOnClickListener(new NoOpClickListener(this));          
				container.addView(overlay);
			}
			if(show_ads_in_debug)
			{
				View view = findViewById(ad_view_id);
				if(view != null)
				{
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		// Ads load only with a non-empty ad_publisher_id. Loading starts on a worker thread, see
		// AdLoadTask.
		if (ad_banner != null && ad_publisher_id != null && !ad_publisher_id.equals("")) {
			new Thread(new AdLoadTask(this)).start();
		}
	}
	
	/**
	 * The tracker is told about the resume after the activity has fully resumed.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		ad_tracker.onResume(this);
	}
	
	/**
	 * has_focus is set to true even when focus is lost. The ad height is measured again on every
	 * change, so a 50 px tall inner ad view makes getAdHeight return 50.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) { 
		super.onWindowFocusChanged(hasFocus);
	    has_focus = true;

		View view = findViewById(ad_layer_inner_id);
		if (view != null) {
			ad_height = view.getHeight();
		}	    
	}
	
	/**
	 * Unregisters the receivers from onCreate. exiting is set before clearScreens, so clearing
	 * does not call markFinish; then System.exit(0) ends the whole process.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();   
		ad_tracker.onStop(this);
		unregisterReceiver(screen_on_receiver);
		unregisterReceiver(screen_off_receiver);
		if (screen_view != null) {
			screen_view.exiting = true;
			screen_view.clearScreens();
			screen_view = null;
		}
		System.exit(0);
	}
	
	/**
	 * Posts a PositionUpdater instead of changing views directly, because Screen.resume calls this
	 * from the render thread.
	 */
	public void updateAdPosition(AdPosition mode)
	{
		if (ad_layer_inner_id != -1) {
			ui_handler.post(new PositionUpdater(this, mode));
		}
	}

	
	public int getAdHeight()
	{
		return ad_height;
	}
	
	/**
	 * Only sets the tracker's flag; the banner itself is not touched.
	 */
	public void setAdEnabled(boolean enabled)
	{
		ad_tracker.enabled = enabled;
	}
}
