/*
 * Robolectric test that starts the app with external storage mounted and waits for an AdView to
 * become the only child of the top ad strip and for SelectImageScreen to be on top. It checks that
 * the strip is flush with the top and that the screen starts exactly at its height. It then taps
 * the guard over the banner and steps the main looper to time its hiding.
 */
package libs.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.coloring.play.SelectImageScreen;

import com.google.ads.AdView;
import com.k.coloringpages.AppDriver;
import com.k.coloringpages.animal.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The banner: placed on resume in the ad strip at the top, with the screens below it. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	/**
	 * Set only once start returns, so tearDown skips stop when setup fails earlier.
	 */
	AppDriver app;

	@After
	public void tearDown() {
		if (app != null)
			app.stop();
	}

	@Test
	public void bannerInTopStripAboveScreensAndGuardTapHidesItForTenSeconds() {
		// Set before start so the state already holds when the app launches.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = AppDriver.start();
		ViewGroup strip = (ViewGroup) app.activity.findViewById(R.id.layout_linear_page_main_ad_view);
		app.runUntil("banner in the strip", () -> strip.getChildCount() == 1 && strip.getChildAt(0) instanceof AdView, 10000);
		Screen gallery = app.waitForTop(SelectImageScreen.class);
		View panel = app.activity.findViewById(R.id.layout_relative_page_main_ad_panel);
		app.runUntil("strip shown", () -> panel.getVisibility() == View.VISIBLE, 5000);
		assertEquals(0, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).topMargin);
		assertTrue(panel.getHeight() > 0);
		// With topMargin 0, a root y equal to the panel height places the screen directly below
		// the strip; delta 0 demands an exact match.
		assertEquals(panel.getHeight(), gallery.root.getY(), 0);

		// A tap on the guard over the banner hides the guard; it comes back after 10 s.
		View guard = app.activity.findViewById(R.id.layout_linear_page_main_ad_guard);
		// Window coordinates of the guard; the tap lands 10 px in from its left edge, halfway
		// down.
		int[] at = new int[2];
		guard.getLocationInWindow(at);
		View window = app.activity.getWindow().getDecorView();
		// DOWN then UP make a single tap, each stamped with the current uptime.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			app.onApp(() -> window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + guard.getHeight() / 2, 0)));
		}
		app.idle();
		assertEquals(View.GONE, guard.getVisibility());
		// 9900 ms plus the later 100 ms totals 10000, so the guard is still gone just before the
		// limit and visible once it is reached.
		app.onApp(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900)));
		assertEquals(View.GONE, guard.getVisibility());
		app.onApp(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
		assertEquals(View.VISIBLE, guard.getVisibility());
	}
}
