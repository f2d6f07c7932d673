/*
 * Starts the app through AppDriver and checks that its GameView is the first child of the main
 * content layout, that the loading screen is on top first, and that the page gallery follows, then
 * saves the last drawn frame as a PNG.
 */
package com.k.coloringpages;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;

import app.coloring.play.LoadingScene;
import app.coloring.play.SelectImageScreen;

import com.k.coloringpages.animal.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's start: the loading screen hands over to the page gallery. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	AppDriver app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void startShowsLoadingScreenThenPageGallery() throws Exception {
		// A phone's storage is mounted; the host starts with it removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = AppDriver.start();
		ViewGroup content = (ViewGroup) app.activity.findViewById(R.id.layout_linear_page_main_main_content);
		assertTrue(content.getChildAt(0) == app.view);
		assertTrue(app.top() instanceof LoadingScene);

		app.waitForTop(SelectImageScreen.class);
		// Half a second of frames lets the gallery draw before the screenshot is taken.
		app.run(500);
		assertNotNull(app.screenshot());
		app.savePng("target/start.png");
	}
}
