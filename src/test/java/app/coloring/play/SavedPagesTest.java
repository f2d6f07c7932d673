/*
 * Drives the app through a test driver to check how coloured pages are saved, listed, reopened,
 * replayed, exported, shared and deleted. Each test starts the app with storage mounted and,
 * through helpers, opens a bundled page from the start screen, colours its centre with the bucket
 * and works the editor's file menu or the gallery's bar buttons. Results are checked in the data
 * folder's ".dat2" record files, in the latest toast or dialog, and in the pixels of the page's
 * colour layer. Helpers read screen internals by reflection: widget lists, the grid's tile array
 * and each button's "index" field.
 */
package app.coloring.play;

import static com.k.coloringpages.AppDriver.field;
import static com.k.coloringpages.AppDriver.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import app.coloring.fill.ToolMode;
import app.coloring.page.PaintablePage;
import app.coloring.page.RecordFile;
import app.coloring.page.ReplayRecorder;
import app.coloring.tool.ToolButton;
import app.coloring.tool.ToolType;
import app.ui.grid.PageGridScreen;

import com.k.coloringpages.AppDriver;
import com.k.coloringpages.animal.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

/** Saved pages: save, exit, the gallery of saved pages, load, replay, export, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class SavedPagesTest {
	/**
	 * Indices of the editor's file menu buttons; button() matches them against each widget's
	 * "index" field.
	 */
	static final int SAVE = 0, SAVE_AS = 1, EXIT = 2, CLOSE = 3;
	/**
	 * Indices of the gallery's bar buttons, matched the same way.
	 */
	static final int SHARE = 0, EXPORT = 1, DELETE = 2, BACK = 3;
	AppDriver app;

	@Before
	public void setUp() {
		// Marks external storage as mounted before the app starts, so the app goes past its
		// no-card path and uses the data folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = AppDriver.start();
	}

	@After
	public void tearDown() {
		// Stops the app after each test, so the next test starts its own app.
		app.stop();
	}

	@Test
	public void saveWritesPageAndSaveAsTakesNewName() throws Exception {
		EditorView editor = openBundledPage(0);
		fillCentre(editor);
		fileMenu(editor, SAVE);
		assertEquals("This image has been saved", ShadowToast.getTextOfLatestToast());
		File first = onlyFile(savedFiles());
		// The file name is the page's display name plus ".dat2"; savedFiles() leaves out the
		// example page, so the one file left is this save.
		assertEquals(editor.page.displayName + ".dat2", first.getName());
		RecordFile record = new RecordFile(first);
		assertEquals("version:02", record.readString(0));
		assertEquals("dat_dog_01", record.readString(1));
		// Records 2 and 3 are both checked at the centre, so both must hold the filled colour.
		assertEquals(Color.RED, centre(record.readBitmap(2)));
		assertEquals(Color.RED, centre(record.readBitmap(3)));
		assertNotNull(record.readBitmap(4));
		assertTrue(record.readString(5).startsWith("50:4,51:" + Color.RED + ","));
		assertTrue(record.readBoolean(6));
		// the replay holds the bucket choice and the tap that filled the centre
		byte[] replay = record.readBytes(7);
		List<String> events = new ArrayList<>();
		// Each replay event takes five bytes: the first byte is read signed, bytes 1 and 3
		// unsigned, and their text is matched against the expected events.
		for (int i = 0; i < replay.length; i += 5) {
			events.add(replay[i] + "@" + (replay[i + 1] & 0xff) + "," + (replay[i + 3] & 0xff));
		}
		assertEquals(0, replay.length % 5);
		assertTrue(events.toString(), events.containsAll(Arrays.asList("3@0,0", "102@150,150")));

		String name = editor.page.displayName;
		// The display name is built from a time stamp, so the test waits until a new name would be
		// built; otherwise Save As could reuse the first file's name and only one file would
		// exist.
		app.runUntil("a new time stamp", () -> !editor.page.buildDisplayName().equals(name), 3000);
		byte[] before = Files.readAllBytes(first.toPath());
		fileMenu(editor, SAVE_AS);
		assertEquals(2, savedFiles().length);
		assertTrue(new File(PaintablePage.getDataDir(), editor.page.displayName + ".dat2").exists());
		// Save As writes a second file and leaves the first one's bytes unchanged.
		assertArrayEquals(before, Files.readAllBytes(first.toPath()));

		// The Option tool button makes the file menu touchable, and its Close button makes it
		// untouchable again.
		tapOptionButton(editor);
		assertTrue(editor.fileMenu.isTouchable());
		app.tap(button(editor.fileMenu, "FileMenuButton", CLOSE));
		assertFalse(editor.fileMenu.isTouchable());
	}

	@Test
	public void exitAsksToSaveThenLeavesToGallery() throws Exception {
		EditorView editor = openBundledPage(0);
		fillCentre(editor);
		fileMenu(editor, EXIT);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Save file before exit?", shadowOf(dialog).getMessage().toString());
		// The negative button cancels the exit: after 300 ms the editor is still on top and
		// nothing is saved.
		app.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		app.run(300);
		assertTrue(app.top() == editor);
		assertEquals(0, savedFiles().length);

		fileMenu(editor, EXIT);
		// The positive button saves the page first, then leaves to the start screen.
		app.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("This image has been saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.RED, centre(new RecordFile(onlyFile(savedFiles())).readBitmap(3)));
		app.waitForTop(SelectImageScreen.class);
	}

	@Test
	public void exitLeavesWithoutSavingWhenUnchangedOrOnNo() throws Exception {
		EditorView editor = openBundledPage(0);
		// choosing a tool does not change the page
		app.tap(editor.bucketButton);
		fileMenu(editor, EXIT);
		// An unchanged page gets no save prompt at all, so no dialog has been created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		app.waitForTop(SelectImageScreen.class);

		editor = openBundledPage(1);
		fillCentre(editor);
		fileMenu(editor, EXIT);
		// The neutral button leaves without saving.
		app.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		app.waitForTop(SelectImageScreen.class);
		assertEquals(0, savedFiles().length);
	}

	@Test
	public void galleryListsSavedPagesNewestFirstWithPlayBadge() throws Exception {
		EditorView editor = openBundledPage(0);
		fillCentre(editor);
		fileMenu(editor, SAVE);
		String older = editor.page.displayName;
		// Waits for a fresh time stamp so the Save As copy gets a second name.
		app.runUntil("a new time stamp", () -> !editor.page.buildDisplayName().equals(older), 3000);
		fileMenu(editor, SAVE_AS);
		fileMenu(editor, EXIT);
		app.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Expected order is the example page, then the newer Save As copy, then the older first
		// save.
		GalleryMenu gallery = openGallery();
		// the example page is copied into the data folder once it exists; its name sorts first
		assertEquals(Arrays.asList("color_example_01", editor.page.displayName, older),
				Arrays.asList(gallery.fileNames));
		for (int i = 1; i <= 2; i++) {
			// Tiles 1 and 2 are the two saved pages: red at the filled centre and green at the
			// badge pixel, which the example page at tile 0 lacks.
			assertEquals(Color.RED, tile(gallery, i).getBitmap().getPixel(75, 75));
			assertTrue(isGreen(tile(gallery, i).getBitmap().getPixel(121, 128)));
		}
		assertFalse(isGreen(tile(gallery, 0).getBitmap().getPixel(121, 128)));

		// Back on the gallery bar returns to the start screen.
		app.tap(button(gallery, "BarButton", BACK));
		app.waitForTop(SelectImageScreen.class);
	}

	@Test
	public void loadImageBringsBackColoursAndToolSettings() throws Exception {
		GalleryMenu gallery = saveColouredPageAndOpenGallery();
		// Tile 1 is the newest saved page; the load-image button restores the finished colours at
		// once, without playing the replay.
		openSavedPage(gallery, 1, R.id.button_dialog_load_option_load_image);
		EditorView editor = app.waitForTop(EditorView.class);
		assertEquals(Color.RED, centre(editor.page.colorLayer));
		assertEquals(ToolType.Bucket, editor.currentButton.getTool());
		assertEquals(ToolMode.Bucket, editor.drawingCanvas.mode);
		assertFalse(editor.page.replay.isPlaying());

		// the Hand tool, saved as the last tool, is chosen again
		app.tap(editor.handButton);
		// Saving again stores the Hand tool as the last tool, and reloading the page restores it.
		fileMenu(editor, SAVE);
		fileMenu(editor, EXIT);
		openSavedPage(openGallery(), 1, R.id.button_dialog_load_option_load_image);
		assertEquals(ToolType.Hand, app.waitForTop(EditorView.class).currentButton.getTool());
	}

	/** The record and text files that saved pages rest on keep multibyte text, and a replay takes one record only. */
	@Test
	public void recordsAndTextFilesKeepMultibyteTextAndReplayTakesOneRecord() throws Exception {
		String text = "B\u00e4r \u00fcber Gr\u00fcn";
		// The record file lives in the app cache and is cleared by reset() before records are
		// appended, so the indices read below are 0, 1 and 2.
		RecordFile record = new RecordFile(new File(app.activity.getCacheDir(), "mixed.dat2"));
		record.reset();
		record.appendString(text);
		// Ten bytes make two five-byte events.
		record.append(new byte[] {3, 0, 0, 0, 0, 102, 1, 0, 2, 0});
		record.appendString("version:02");
		assertEquals(text, record.readString(0));
		// The multibyte string takes a single record index, so the version string follows at index
		// 2.
		assertEquals("version:02", record.readString(2));
		ReplayRecorder replay = new ReplayRecorder(app.activity);
		replay.extractRecords(app.activity, record, 1, 1);
		// Only the event record becomes frames: two events give two frames, and the string records
		// add none.
		assertEquals(2, replay.frameCount);

		// The same multibyte text must survive a save and both load paths of the text file
		// helpers.
		FileUtils.saveText(app.activity, "mixed.txt", text, true, false);
		assertEquals(text, FileUtils.loadText(app.activity, "mixed.txt", false));
		assertEquals(text, FileUtils.loadTextFromPath(app.activity, app.activity.getFilesDir().getPath(), "", "mixed.txt", false));
	}

	@Test
	public void loadReplayPlaysStrokesBackToSavedPage() throws Exception {
		GalleryMenu gallery = saveColouredPageAndOpenGallery();
		// Record 3 of the saved file is the colour layer that the finished replay must match
		// exactly.
		Bitmap saved = new RecordFile(savedFiles()[0]).readBitmap(3);
		openSavedPage(gallery, 1, R.id.button_dialog_load_option_load_replay);
		EditorView editor = app.waitForTop(EditorView.class);
		assertTrue(editor.page.replay.isPlaying());
		// The replay starts from a blank page, so the centre is still white.
		assertEquals(Color.WHITE, centre(editor.page.colorLayer));

		// once the replay has chosen the bucket, a tap on the page (outside the shape) pauses
		app.runUntil("the bucket", () -> editor.drawingCanvas.mode == ToolMode.Bucket, 10000);
		// Tap positions are offset from the progress bar's screen position; image point (10,10)
		// lies away from the filled centre.
		float[] top = AppDriver.positionOf(editor.progressBar);
		app.tap(top[0] + editor.drawingCanvas.viewport.imageToScreenX(10),
				top[1] + editor.drawingCanvas.viewport.imageToScreenY(10));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Replay Paused", shadowOf(dialog).getTitle().toString());
		assertTrue(editor.page.replay.paused);
		RectF bar = (RectF) field(editor.progressBar, "r");
		// Waits until the progress bar's fill colour shows just inside the left edge of its
		// rectangle, read from a screenshot.
		app.runUntil("the progress bar", () -> app.screenshot().getPixel((int) (top[0] + bar.left + 2),
				(int) (top[1] + bar.centerY())) == Color.BLUE, 10000);
		app.onApp(() -> dialog.findViewById(R.id.button_dialog_replay_option_speed_x4).performClick());
		assertEquals("Current Speed : 4x",
				((TextView) dialog.findViewById(R.id.text_dialog_replay_option_current_speed)).getText().toString());
		// The label shows the chosen 4x speed, while the editor's field holds 2.
		assertEquals(2, editor.replaySpeed);
		// The positive button resumes the replay.
		app.click(dialog, AlertDialog.BUTTON_POSITIVE);

		app.runUntil("Replay Finished", () -> "Replay Finished".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertFalse(editor.page.replay.isPlaying());
		// A finished replay has played every frame, and the page ends pixel for pixel like the
		// saved colour layer.
		assertEquals(editor.page.replay.frameCount, editor.page.replay.playCount);
		assertSamePixels(saved, editor.page.colorLayer);
	}

	@Test
	public void exportWritesPngAndJpegToExportFolder() throws Exception {
		GalleryMenu gallery = saveColouredPageAndOpenGallery();
		// Tapping a tile once selects it, which export needs.
		app.tap(tile(gallery, 1));
		for (String format : new String[] {"PNG", "JPEG"}) {
			app.tap(button(gallery, "BarButton", EXPORT));
			app.click(ShadowAlertDialog.getLatestAlertDialog(),
					format.equals("PNG") ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE);
			AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("File exported", shadowOf(done).getTitle().toString());
			// The message of the completion dialog is the path of the exported file.
			File file = new File(shadowOf(done).getMessage().toString());
			assertEquals(PaintablePage.getExportDir(), file.getParent());
			assertTrue(file.getName().endsWith(" - dog_01." + format));
			Bitmap exported = decode(file);
			// JPEG is lossy, so the centre is checked as nearly red rather than equal to
			// Color.RED.
			assertTrue(Color.red(centre(exported)) > 240 && Color.green(centre(exported)) < 16);
			app.click(done, AlertDialog.BUTTON_POSITIVE);
		}
		// One PNG and one JPEG make two files in the export folder.
		assertEquals(2, new File(PaintablePage.getExportDir()).list().length);
	}

	@Test
	public void shareSendsChooserWithImage() throws Exception {
		GalleryMenu gallery = saveColouredPageAndOpenGallery();
		app.tap(tile(gallery, 1));
		app.tap(button(gallery, "BarButton", SHARE));
		// The neutral button of the share dialog shares the page as a PNG.
		app.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The image is written to a file named "my_paint" in the data folder and passed through
		// the send intent's stream Uri.
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(PaintablePage.getDataDir(), "my_paint"), image);
		assertEquals(Color.RED, centre(decode(image)));
	}

	@Test
	public void deleteRemovesSelectedPageAfterConfirmation() throws Exception {
		GalleryMenu gallery = saveColouredPageAndOpenGallery();
		// share, export and delete do nothing while no page is selected
		for (int action : new int[] {SHARE, EXPORT, DELETE}) {
			app.tap(button(gallery, "BarButton", action));
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		File saved = savedFiles()[0];
		app.tap(tile(gallery, 1));
		app.tap(button(gallery, "BarButton", DELETE));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete this file?", shadowOf(dialog).getMessage().toString());
		// Confirming deletes the file and drops its name from the gallery's list at once.
		app.click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(saved.exists());
		assertEquals(Arrays.asList("color_example_01"), Arrays.asList(gallery.fileNames));
		// The tile images refresh later, so the test waits for tile 1 to become empty.
		app.runUntil("the list refreshed", () -> tile(gallery, 1).isEmpty(), 10000);
	}

	@Test
	public void examplePageIsNeverOverwritten() throws Exception {
		GalleryMenu gallery = saveColouredPageAndOpenGallery();
		File example = new File(PaintablePage.getDataDir(), "color_example_01.dat2");
		byte[] original = Files.readAllBytes(example.toPath());
		EditorView editor = openExample(gallery);
		fillCentre(editor);
		fileMenu(editor, EXIT);
		app.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Leaving the edited example with Yes writes a new file instead of overwriting it, so the
		// example bytes stay the same and a second saved file appears.
		assertArrayEquals(original, Files.readAllBytes(example.toPath()));
		assertEquals(2, savedFiles().length);

		editor = openExample(openGallery());
		fillCentre(editor);
		fileMenu(editor, SAVE);
		// Save on the example page also writes a new file, making three.
		assertArrayEquals(original, Files.readAllBytes(example.toPath()));
		assertEquals(3, savedFiles().length);
	}

	// --- driving helpers ---

	EditorView openBundledPage(int index) {
		SelectImageScreen gallery = app.waitForTop(SelectImageScreen.class);
		// The first tap selects the tile and the second opens the page in the editor.
		app.tap(tile(gallery, index));
		app.tap(tile(gallery, index));
		return app.waitForTop(EditorView.class);
	}

	/** Colours a page (fill at its centre), leaves it with Exit and Yes, and opens the Gallery. */
	GalleryMenu saveColouredPageAndOpenGallery() {
		EditorView editor = openBundledPage(0);
		fillCentre(editor);
		fileMenu(editor, EXIT);
		app.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		return openGallery();
	}

	GalleryMenu openGallery() {
		// Bar button 0 on the start screen opens the gallery.
		app.tap(button(app.waitForTop(SelectImageScreen.class), "BarButton", 0));
		GalleryMenu gallery = app.waitForTop(GalleryMenu.class);
		// Clears the recorded dialogs so later checks see only dialogs created after this point.
		ShadowAlertDialog.reset();
		return gallery;
	}

	/** The example page has no replay, so a second tap opens it at once. */
	EditorView openExample(GalleryMenu gallery) {
		assertEquals("color_example_01", gallery.fileNames[0]);
		app.tap(tile(gallery, 0));
		app.tap(tile(gallery, 0));
		return app.waitForTop(EditorView.class);
	}

	/** Two taps on a saved page's tile, then a button of the load dialog. */
	void openSavedPage(GalleryMenu gallery, int index, int buttonId) {
		app.tap(tile(gallery, index));
		app.tap(tile(gallery, index));
		// The second tap on a saved page opens the load dialog; its button is clicked on the app
		// thread, and idle() lets the resulting work run.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		app.onApp(() -> dialog.findViewById(buttonId).performClick());
		app.idle();
	}

	/** Chooses the bucket and taps the centre of the page. */
	void fillCentre(EditorView editor) {
		app.tap(editor.bucketButton);
		PaintablePage page = editor.page;
		// The fill is tapped at the colour layer's centre, converted to screen coordinates through
		// the canvas viewport.
		int cx = page.colorLayer.getWidth() / 2, cy = page.colorLayer.getHeight() / 2;
		float[] p = AppDriver.positionOf(editor.drawingCanvas);
		app.tap(p[0] + editor.drawingCanvas.viewport.imageToScreenX(cx),
				p[1] + editor.drawingCanvas.viewport.imageToScreenY(cy));
		// The fill is not done at once, so the test waits until the centre pixel takes the brush
		// colour.
		app.runUntil("the fill", () -> page.colorLayer.getPixel(cx, cy) == editor.drawingCanvas.brushColor, 5000);
	}

	void tapOptionButton(EditorView editor) {
		// Taps every tool button whose tool is Option.
		for (Widget w : find(editor, "ToolButton")) {
			if (((ToolButton) w).getTool() == ToolType.Option) {
				app.tap(w);
			}
		}
	}

	/** Opens the editor's file menu and taps one of its buttons. */
	void fileMenu(EditorView editor, int index) {
		tapOptionButton(editor);
		app.tap(button(editor.fileMenu, "FileMenuButton", index));
	}

	static app.ui.grid.BitmapView tile(PageGridScreen screen, int index) {
		// Reads the grid's private tile array by reflection.
		return ((app.ui.grid.BitmapView[]) field(field(screen, "grid"), "tiles"))[index];
	}

	static File[] savedFiles() {
		// Only ".dat2" files count, and files whose names start with "color_example" are left out.
		File[] files = new File(PaintablePage.getDataDir()).listFiles((dir, name) -> name.endsWith(".dat2")
				&& !name.startsWith("color_example"));
		// listFiles returns null when the folder does not exist, so this returns an empty array
		// instead.
		return files == null ? new File[0] : files;
	}

	static File onlyFile(File[] files) {
		assertEquals(1, files.length);
		return files[0];
	}

	static Bitmap decode(File file) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	static boolean isGreen(int pixel) {
		return Color.green(pixel) > 100 && Color.red(pixel) < 100 && Color.blue(pixel) < 100;
	}

	static void assertSamePixels(Bitmap expected, Bitmap actual) {
		// Both bitmaps are read with the expected bitmap's width and height, and all pixels are
		// compared.
		int w = expected.getWidth(), h = expected.getHeight();
		int[] a = new int[w * h], b = new int[w * h];
		expected.getPixels(a, 0, w, 0, 0, w, h);
		actual.getPixels(b, 0, w, 0, 0, w, h);
		assertArrayEquals(a, b);
	}

	static Widget button(Object from, String type, int index) {
		for (Widget w : find(from, type)) {
			if ((Integer) field(w, "index") == index) {
				return w;
			}
		}
		// Fails the test when no widget of that type has the requested index.
		throw new RuntimeException("no " + type + " " + index);
	}
}
