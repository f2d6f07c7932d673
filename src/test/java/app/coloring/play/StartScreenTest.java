/*
 * Starts the app through a test driver and checks the start screen: the paged thumbnail grid and
 * how it opens the editor, the option menu and its settings file, the quit and support dialogs,
 * the first-start setup, conversion of legacy page files and the no-card path. Storage is marked
 * mounted before each test and each test starts its own app, so setup can run before the start:
 * placing legacy files, changing the storage state or checking that the data folder is still
 * absent. The option values are read back from the app-wide slot cache after a restart.
 */
package app.coloring.play;

import static com.k.coloringpages.AppDriver.field;
import static com.k.coloringpages.AppDriver.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Environment;
import android.view.KeyEvent;

import app.coloring.page.PackedPage;
import app.coloring.page.PaintablePage;
import app.ui.grid.BitmapView;
import app.ui.grid.HighlightTile;
import app.ui.grid.PageGrid;

import com.k.coloringpages.AppDriver;
import com.k.coloringpages.AppState;
import com.k.coloringpages.animal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import libs.cache.OptionSlot;
import libs.screen.Widget;
import libs.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVibrator;

/** The start screen's jobs: page gallery, options, quit, support prompt, first start, legacy pages, no SD card. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	AppDriver app;

	/** The host's storage starts "removed"; a phone with its card in reports it mounted. */
	@Before
	public void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// The app is null when a test fails before starting it.
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void galleryShowsThumbnailsTurnsPagesAndOpensTappedPageThenEditor() {
		app = AppDriver.start();
		SelectImageScreen screen = app.waitForTop(SelectImageScreen.class);
		PageGrid grid = (PageGrid) find(screen, "PageGridView").get(0);
		BitmapView[] tiles = (BitmapView[]) field(grid, "tiles");
		// The gallery holds 27 pages.
		assertEquals(27, screen.getPageCount());
		assertThumbnails(screen, tiles, 0);

		Widget prev = find(screen, "PrevPageButton").get(0), next = find(screen, "NextPageButton").get(0);
		app.tap(prev);
		// Prev on the first grid page keeps the page index at 0.
		assertEquals(0, field(grid, "pageIndex"));
		for (int i = 0; i < 3; i++) {
			app.tap(next);
		}
		// Three taps on Next stop at page index 2, the last one.
		assertEquals(2, field(grid, "pageIndex"));
		// The last grid page starts at page 18, which puts 9 tiles on each grid page.
		assertThumbnails(screen, tiles, 18);

		app.tap(tiles[4]);
		HighlightTile highlight = (HighlightTile) field(grid, "highlight");
		assertEquals(4, highlight.tileIndex);
		// Tile 4 on grid page 2 is page 18 + 4 = 22; the first tap only selects and highlights it.
		assertEquals(22, screen.getSelectedIndex());
		assertEquals("dat_goldenfish_01", screen.currentImage.resourceName);
		assertTrue(app.top() == screen);

		app.tap(tiles[4]);
		EditorView editor = app.waitForTop(EditorView.class);
		// The second tap opens the editor on the same page object the screen had selected.
		assertTrue(editor.page == screen.currentImage);
	}

	@Test
	public void optionsCycleGateFeedbackAndAreSavedOnLeaveAndReadOnNextStart() {
		app = AppDriver.start();
		SelectImageScreen screen = app.waitForTop(SelectImageScreen.class);
		Widget next = find(screen, "NextPageButton").get(0);
		// Before the options change, a tap plays the click sound and vibrates.
		assertFeedback(next, true);

		app.tap(find(screen, "BarButton").get(1));
		MenuScene menu = app.waitForTop(MenuScene.class);
		List<Widget> items = find(menu, "OptionItem");
		// Tap counts for each option item in turn; the last item is tapped six times.
		int[] taps = {1, 1, 1, 6};
		for (int k = 0; k < items.size(); k++) {
			for (int t = 0; t < taps[k]; t++) {
				app.tap(items.get(k));
			}
		}
		app.tap(find(menu, "BackButton").get(2));
		app.waitForTop(SelectImageScreen.class);
		File settings = app.activity.getFileStreamPath("settings.dat_1");
		// Leaving the menu writes the options as "Key=value," lines to a private settings file.
		assertEquals("Sound=1,\nVibrate=1,\nHand=0,\nPointer Offset=1,", read(settings));

		app.stop();
		app = AppDriver.start();
		screen = app.waitForTop(SelectImageScreen.class);
		// The values read back after a restart match the saved file.
		int[] values = {1, 1, 0, 1};
		for (int k = 0; k < values.length; k++) {
			assertEquals(values[k], ((OptionSlot) AppState.slotCache.getSlot(k)).value);
		}
		// With the new settings a tap gives neither sound nor vibration.
		assertFeedback(find(screen, "NextPageButton").get(0), false);
	}

	@Test
	public void quitButtonAndBackKeyAskBeforeFinishing() {
		app = AppDriver.start();
		SelectImageScreen screen = app.waitForTop(SelectImageScreen.class);
		// Bar button 2 asks before quitting; the negative answer keeps the app running with the
		// same screen on top.
		app.tap(find(screen, "BarButton").get(2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you like to exit this app?", shadowOf(dialog).getMessage());
		app.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		app.run(300);
		assertFalse(app.activity.isFinishing());
		assertTrue(app.top() == screen);

		// Back is sent as a key down and a key up on the app thread; it raises a new quit dialog,
		// whose positive answer finishes the activity.
		app.onApp(() -> app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		app.onApp(() -> app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(second != dialog);
		app.click(second, DialogInterface.BUTTON_POSITIVE);
		app.runUntil("activity finishing", () -> app.activity.isFinishing(), 10000);
	}

	@Test
	public void supportPromptLeadsToMarketLinkOfTheApp() {
		app = AppDriver.start();
		SelectImageScreen screen = app.waitForTop(SelectImageScreen.class);
		app.tap(find(screen, "SupportButton").get(0));
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("We need your help", shadowOf(rate).getTitle());
		// Yes in the first dialog leads to a thank-you dialog, whose Yes starts a view intent for
		// the app's store page.
		app.click(rate, DialogInterface.BUTTON_POSITIVE);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank you very much!", shadowOf(thanks).getTitle());
		app.click(thanks, DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(app.activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.k.coloringpages.animal", intent.getDataString());
	}

	@Test
	public void firstStartCopiesExamplePageAndCreatesSettings() throws Exception {
		File example = new File(PaintablePage.getDataDir(), "color_example_01.dat2");
		// The data folder does not exist before the first start.
		assertFalse(example.getParentFile().exists());
		app = AppDriver.start();
		app.waitForTop(SelectImageScreen.class);
		byte[] bundled = FileUtils.readRawResource(app.activity.getResources(), R.raw.color_example_01);
		// The example page is copied byte for byte from the raw resource.
		assertArrayEquals(bundled, Files.readAllBytes(example.toPath()));
		String[] keys = {"Sound", "Vibrate", "Hand", "Pointer Offset"};
		// Default values for the four keys, in slot order.
		int[] defaults = {0, 0, 1, 0};
		assertEquals(4, AppState.slotCache.size());
		for (int k = 0; k < keys.length; k++) {
			OptionSlot slot = (OptionSlot) AppState.slotCache.getSlot(k);
			assertEquals(keys[k], slot.key);
			assertEquals(defaults[k], slot.value);
		}
	}

	@Test
	public void legacyPagesAreConvertedToPackedPagesWithProgressDialog() throws Exception {
		File dir = new File(PaintablePage.getDataDir());
		dir.mkdirs();
		Bitmap color = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		color.eraseColor(Color.RED);
		for (String name : new String[] {"page1", "page2"}) {
			// Each legacy page is a ".data" file with the resource name and two 20x20 red PNGs,
			// ".color" and ".thumb".
			Files.write(new File(dir, name + ".data").toPath(), "dat_dog_01".getBytes());
			for (String ext : new String[] {".color", ".thumb"}) {
				try (FileOutputStream out = new FileOutputStream(new File(dir, name + ext))) {
					color.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
		// page2 was converted before: its packed page stays as it is.
		byte[] packed2 = FileUtils.readRawResource(RuntimeEnvironment.getApplication().getResources(),
				R.raw.color_example_01);
		Files.write(new File(dir, "page2.dat2").toPath(), packed2);

		app = AppDriver.start();
		app.waitForTop(SelectImageScreen.class);
		// Lets the conversion run; its progress dialog must be gone afterwards.
		app.run(300);
		ProgressDialog dialog = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Wait", shadowOf(dialog).getTitle());
		assertFalse(dialog.isShowing());
		// All legacy files are removed for both pages, including page2, whose packed file already
		// existed.
		for (String ext : new String[] {".data", ".color", ".thumb"}) {
			assertFalse(new File(dir, "page1" + ext).exists());
			assertFalse(new File(dir, "page2" + ext).exists());
		}
		assertArrayEquals(packed2, Files.readAllBytes(new File(dir, "page2.dat2").toPath()));
		Context context = app.activity;
		PackedPage page = new PackedPage(context, "page1");
		assertTrue(page.hasData());
		assertEquals("dat_dog_01", page.resourceName);
		page.reloadAt(context, 0);
		// The red 20x20 bitmap fills the top-left corner; (30,30) lies outside it and stays white.
		assertEquals(Color.RED, page.colorLayer.getPixel(10, 10));
		assertEquals(Color.WHITE, page.colorLayer.getPixel(30, 30));
	}

	@Test
	public void noSdCardShowsDialogAndOkFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app = AppDriver.start();
		app.waitForTop(SelectImageScreen.class);
		app.runUntil("no SD card dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No SD card detected", shadowOf(dialog).getTitle());
		// Without a card the options are never loaded, so the slot cache stays null.
		assertNull(AppState.slotCache);
		app.click(dialog, DialogInterface.BUTTON_POSITIVE);
		app.runUntil("activity finishing", () -> app.activity.isFinishing(), 10000);
	}

	/** Tiles show the thumbnails named after the pages from the given index on. */
	void assertThumbnails(SelectImageScreen screen, BitmapView[] tiles, int first) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Thumbnails are decoded as RGB_565 because Bitmap.sameAs also compares the configuration.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		for (int i = 0; i < tiles.length; i++) {
			String name = app.activity.getResources().getResourceEntryName(screen.resourceIds.get(first + i));
			// Each page's thumbnail drawable is named like its resource with "dat_" replaced by
			// "img_thumb_".
			int id = app.activity.getResources().getIdentifier(name.replace("dat_", "img_thumb_"), "drawable",
					app.activity.getPackageName());
			assertTrue(name, BitmapFactory.decodeResource(app.activity.getResources(), id, options)
					.sameAs(tiles[i].getBitmap()));
		}
	}

	/** Taps a button and checks whether it clicked and vibrated. */
	void assertFeedback(Widget button, boolean expected) {
		SoundPool pool = (SoundPool) field(app.activity, "soundPool");
		// Clears earlier sounds and vibrations so only this tap is checked; feedback means the
		// click sound and a 50 ms vibration.
		shadowOf(pool).clearPlayed();
		ShadowVibrator.reset();
		app.tap(button);
		assertEquals(expected, shadowOf(pool).wasResourcePlayed(R.raw.snd_click));
		assertEquals(expected ? 50 : 0, shadowOf((android.os.Vibrator) app.activity.getSystemService(
				Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	static String read(File file) {
		try {
			// Reads the file with the platform's default charset; any read error fails the test.
			return new String(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
