/*
 * Exports coloured pages through the app, then starts the live wallpaper and the home-screen
 * widget as the system would and checks the pixels they draw. Each test that exports starts the
 * app with AppDriver, so tearDown stops its render thread. The wallpaper draws into the
 * DisplayHolder that ShadowDisplayWallpaperEngine hands out, and runFramesUntil advances the main
 * looper and real time together because the scrolling follows the wall clock. colorsOf ties each
 * file in the export folder's listing to its painted colour, so assertions follow the folder's
 * order rather than the export order.
 */
package com.k.coloringpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.ImageView;

import app.coloring.page.LegacyConverter;
import app.coloring.page.PaintablePage;

import com.k.coloringpages.animal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The live wallpaper and the home-screen widget, started as Android starts them, showing exported pictures. */
@RunWith(RobolectricTestRunner.class)
public class ExportedPicturesTest {
	AppDriver app;

	@After
	public void tearDown() {
		// Only tests that exported started the app; the wallpaper tests without exports leave it
		// null.
		if (app != null) {
			app.stop();
		}
	}

	/** Exports each page through the app's own export, its colour layer painted in the page's colour. */
	void export(int[] pages, int[] colors) {
		app = AppDriver.start();
		for (int i = 0; i < pages.length; i++) {
			// Copies of the loop values, since the lambda below may capture only effectively final
			// locals.
			int page = pages[i], color = colors[i];
			app.onApp(() -> {
				PaintablePage opened = LegacyConverter.openResource(app.activity, page);
				// Filling the whole colour layer with one colour makes the export's non-outline
				// pixels that colour, which shows() and the widget's pixel check rely on.
				opened.colorCanvas.drawColor(color);
				opened.saveAll(app.activity);
				opened.exportImage(app.activity, CompressFormat.PNG);
				// The export leaves an alert dialog showing; it is dismissed before the next page
				// is opened.
				ShadowAlertDialog.getLatestAlertDialog().dismiss();
			});
		}
	}

	/** A file in the export folder that is no picture. */
	static void addUnreadableExport() throws Exception {
		// The upper-case extension names it like the exported files, which colorsOf expects to end
		// in ".PNG".
		try (FileOutputStream out = new FileOutputStream(PaintablePage.getExportDir() + "/unreadable.PNG")) {
			out.write("not a picture".getBytes());
		}
	}

	/** The colour each exported file was painted in, in the order the folder lists them. */
	static int[] colorsOf(String[] names, String[] pageNames, int[] colors) {
		int[] fileColors = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < pageNames.length; j++) {
				// A name matching no page keeps 0, as the unreadable file does; e.g. names
				// {"a_dog_01.PNG", "unreadable.PNG"} with pages {"dog_01"} and colours {RED} give
				// {RED, 0}.
				fileColors[i] = names[i].endsWith(pageNames[j] + ".PNG") ? colors[j] : fileColors[i];
			}
		}
		return fileColors;
	}

	/** Opens the wallpaper as the wallpaper picker does, on a display of the given size. */
	static ShadowDisplaySurfaceView.DisplayHolder showWallpaper(int width, int height) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolving the wallpaper intent within this package and reading its WallpaperInfo checks
		// that the manifest declares the service where a picker would find it.
		ResolveInfo service = context.getPackageManager().resolveService(new Intent(WallpaperService.SERVICE_INTERFACE)
				.setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
		assertEquals(Service_MyWallPaper.class.getName(), new WallpaperInfo(context, service).getServiceName());
		WallpaperService.Engine engine = Robolectric.buildService(Service_MyWallPaper.class).create().get().onCreateEngine();
		// The cast holds because ShadowDisplayWallpaperEngine hands out a DisplayHolder.
		ShadowDisplaySurfaceView.DisplayHolder holder = (ShadowDisplaySurfaceView.DisplayHolder) engine.getSurfaceHolder();
		// The size is set before the callbacks, since lockCanvas returns null while width or
		// height is 0.
		holder.setSize(width, height);
		// Called in the order the system uses: created, surface created, surface changed, then
		// visible.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return holder;
	}

	/** Lets the wallpaper draw frames, in real time as its scrolling reads the wall clock, until the condition holds. */
	void runFramesUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			// The 30 s limit is checked only while the condition still fails.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// idleFor advances the looper's clock by 33 ms, about 30 frames a second, running
			// whatever falls due in that time.
			Runnable frame = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			if (app != null) {
				// Under the app's display lock, so the main looper never runs while the app's
				// render thread is updating or drawing a frame.
				app.onApp(frame); // the app runs beside the wallpaper
			} else {
				frame.run();
			}
			// The real sleep matches the 33 ms given to the looper, since the scrolling reads the
			// wall clock.
			Thread.sleep(33);
		}
	}

	/** Most of a column near x shows the colour (a page's outline may cross one column). */
	static boolean shows(Bitmap frame, int x, int color) {
		// Five columns, x-2 to x+2, clipped to the frame; e.g. x = 0 checks only columns 0 to 2.
		for (int column = Math.max(0, x - 2); column <= Math.min(frame.getWidth() - 1, x + 2); column++) {
			int count = 0;
			for (int y = 0; y < frame.getHeight(); y++) {
				count += frame.getPixel(column, y) == color ? 1 : 0;
			}
			// More than half the rows must match: on an 80-row frame, at least 41 pixels.
			if (count > frame.getHeight() / 2) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void wallpaperScrollsExportedPicturesRightToLeft() throws Exception {
		int[] colors = {Color.RED, Color.GREEN, Color.YELLOW};
		export(new int[] {R.raw.dat_dog_01, R.raw.dat_cat_01, R.raw.dat_pig_01}, colors);
		// File.list gives the folder's order, which the wallpaper is expected to follow, so
		// fileColors[0] is the first listed file's colour, not necessarily red.
		int[] fileColors = colorsOf(new File(PaintablePage.getExportDir()).list(), new String[] {"dog_01", "cat_01", "pig_01"}, colors);

		// a square picture takes the full height of a 160x80 display: two slots side by side
		ShadowDisplaySurfaceView.DisplayHolder display = showWallpaper(160, 80);
		runFramesUntil("the first frame", () -> display.frame != null);
		// Columns 10 and 70 fall in the left 80-pixel slot, 90 and 150 in the right one.
		assertTrue(shows(display.frame, 10, fileColors[0]) && shows(display.frame, 70, fileColors[0]));
		assertTrue(shows(display.frame, 90, fileColors[1]) && shows(display.frame, 150, fileColors[1]));
		// Scrolling left, the second picture reaches column 70 while the first still covers column
		// 10.
		runFramesUntil("the second picture to move left", () -> shows(display.frame, 70, fileColors[1]));
		assertTrue(shows(display.frame, 10, fileColors[0]));
		runFramesUntil("the first slot to leave the screen", () -> !shows(display.frame, 0, fileColors[0]));
		// Once the first slot is gone, the third picture enters on the right behind the second,
		// which now covers column 10.
		runFramesUntil("the third picture after the second", () -> shows(display.frame, 150, fileColors[2]));
		assertTrue(shows(display.frame, 10, fileColors[1]));
	}

	@Test
	public void wallpaperPassesOverAnUnreadableFile() throws Exception {
		// With one readable picture, both slots can show red only if the unreadable file is passed
		// over.
		export(new int[] {R.raw.dat_dog_01}, new int[] {Color.RED});
		addUnreadableExport();
		ShadowDisplaySurfaceView.DisplayHolder display = showWallpaper(160, 80);
		runFramesUntil("the picture in both slots", () -> display.frame != null
				&& shows(display.frame, 10, Color.RED) && shows(display.frame, 150, Color.RED));
	}

	@Test
	public void wallpaperWithoutExportedPicturesShowsHint() throws Exception {
		ShadowDisplaySurfaceView.DisplayHolder display = showWallpaper(320, 480);
		runFramesUntil("the first frame", () -> display.frame != null);
		// white text on black, in three lines with blank rows between them
		int lines = 0;
		// A text line starts at each row with any non-black pixel following a row without one;
		// e.g. rows blank, text, text, blank, text count 2.
		boolean white = false, previousRowHasText = false;
		for (int y = 0; y < display.frame.getHeight(); y++) {
			boolean rowHasText = false;
			for (int x = 0; x < display.frame.getWidth(); x++) {
				rowHasText |= display.frame.getPixel(x, y) != Color.BLACK;
				white |= display.frame.getPixel(x, y) == Color.WHITE;
			}
			lines += rowHasText && !previousRowHasText ? 1 : 0;
			previousRowHasText = rowHasText;
		}
		assertEquals(3, lines);
		// Non-black only says something is drawn; this also asks for at least one pure white
		// pixel.
		assertTrue(white);
	}

	@Test
	public void widgetShowsNextExportedPictureOnUpdateAndTap() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int id = widgets.createWidget(Widget_SlideShow.class, R.layout.xml_widget_slideshow);
		// Before anything is exported the widget shows its text and no picture.
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.text_view_widget_slideshow).getVisibility());
		assertNull(((ImageView) widgets.getViewFor(id).findViewById(R.id.image_view_widget_slideshow)).getDrawable());

		int[] colors = {Color.RED, Color.GREEN};
		export(new int[] {R.raw.dat_dog_01, R.raw.dat_cat_01}, colors);
		addUnreadableExport();
		String[] names = new File(PaintablePage.getExportDir()).list();
		int[] fileColors = colorsOf(names, new String[] {"dog_01", "cat_01"}, colors);
		// If the folder lists the unreadable file first, its fileColors entry is 0 and the first
		// picture shown is the next listed file's colour.
		int first = fileColors[0] != 0 ? fileColors[0] : fileColors[1];
		// With only two colours, the second is whichever the first is not.
		int second = first == Color.RED ? Color.GREEN : Color.RED;

		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, Widget_SlideShow.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		// Runs the main looper so the update broadcast reaches Widget_SlideShow.
		app.idle();
		// each tap sends the explicit broadcast, which shows the other picture, passing over the unreadable file
		for (int i = 0; i < 4; i++) {
			View view = widgets.getViewFor(id);
			assertEquals(View.GONE, view.findViewById(R.id.text_view_widget_slideshow).getVisibility());
			ImageView image = view.findViewById(R.id.image_view_widget_slideshow);
			// Pixel (2,2) is expected in the painted colour; passes 0 and 2 expect first, passes 1
			// and 3 second.
			assertEquals(i % 2 == 0 ? first : second, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(2, 2));
			image.performClick();
			// Idles so the click's broadcast is handled and the widget's views change before the
			// next check.
			app.idle();
		}
	}
}
