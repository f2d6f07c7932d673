/*
 * Main activity that sets up the shared text styles and the ad panel settings when the layout is
 * created. Once the game view is ready, it loads a click sound and shows the image selection
 * screen behind a loading scene. Vibration and the click sound each run only when the matching
 * option slot in AppState.slotCache holds 0. onDestroy releases the sound pool and AppState.
 */
package com.k.coloringpages;

import app.coloring.play.LoadingScene;
import app.coloring.play.SelectImageScreen;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.ViewGroup;

import com.k.coloringpages.animal.R;

import libs.ads.AdMode;
import libs.cache.OptionSlot;
import libs.util.AdUtils;
import libs.screen.AdPosition;
import libs.screen.BaseActivity;
import libs.screen.GameView;

public class Activity_ColoringPages extends BaseActivity {
	SoundPool soundPool;
	public int soundId = -1;
		
	@Override
	public void createLayout() {
		AppState.initStyles(this);
		
		main_view_id = R.layout.xml_page_main;
		ad_layer_inner_id = R.id.layout_relative_page_main_ad_panel;
		ad_layer_id = R.id.layout_linear_page_main_ad_view;
		ad_view_id = R.id.layout_linear_page_main_ad_guard;
		show_ads_in_debug = true;
		ad_publisher_id = "YOUR_AD_PUBLISHER_ID";
		ad_test_mode = true;
		ad_enable_api2 = false;
		adPosition = AdPosition.Top;
		// The banner_type string resource selects IAB ads only when it reads "iab"; any other
		// value gives the normal mode.
		if (getString(R.string.banner_type).equals("iab")) {
			ad_type = AdMode.IAB;
		}
		else {
			ad_type = AdMode.Normal;
		}
		AdUtils.init(this);
		setAdEnabled(true);
	}
	
	@Override
	public void onViewReady(GameView view) {
		// load the click sound
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// soundId stays -1 until this load returns, which playClickSound checks before touching
		// the pool.
		soundId = soundPool.load(this, R.raw.snd_click, 1);
		
		float fontSize = getResources().getDimension(R.dimen.font_size_large);
		
		SelectImageScreen screen = new SelectImageScreen(true);
		// The selection screen is reached through a LoadingScene rather than pushed directly.
		view.pushScreen(new LoadingScene(screen, 1500, 400, 400, fontSize, false));
		ViewGroup mainContent = (ViewGroup) findViewById(R.id.layout_linear_page_main_main_content);
		mainContent.addView(view);
	}
	
	@Override
	public void vibrate() {
		OptionSlot slot = OptionSlot.findByKey(AppState.slotCache, "Vibrate");
		// Only a stored value of 0 lets the base vibration run; any other value skips it.
		if (slot.value == 0) {
			super.vibrate();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (soundPool != null) {
			soundPool.release();
		}
		
		// Saves the option cache and drops the shared styles before the base class tears down.
		AppState.release(this);
	
		super.onDestroy();
	}
	
	public void playClickSound() {
		// Taps that arrive before onViewReady has loaded the sound play nothing.
		if (soundId != -1) {
			OptionSlot slot = OptionSlot.findByKey(AppState.slotCache, "Sound");
			if (slot.value == 0) {
				soundPool.play(soundId, 1, 1, 1, 0, 1);
			}
		}
	}
}
