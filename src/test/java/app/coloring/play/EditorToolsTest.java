/*
 * Robolectric tests that drive the running app through AppDriver with touches at display
 * coordinates, then check the results. Each test starts the app with startGallery, and most go on
 * through openFirstPage to the editor. openFirstPage must run first, because it fills editor,
 * canvas and root, which every coordinate and pixel helper reads. Image coordinates pass through
 * the canvas viewport and are offset by root's position, and imageX and imageY undo that mapping.
 * Results are read from the page's colour layer or from a screenshot. Drawing lands
 * asynchronously, so pixel checks poll through waitFor, and tearDown stops the app after each
 * test.
 */
package app.coloring.play;

import static com.k.coloringpages.AppDriver.field;
import static com.k.coloringpages.AppDriver.find;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;

import app.coloring.fill.PaintTool;
import app.coloring.fill.ToolMode;
import app.coloring.picker.BrushMenu;
import app.coloring.picker.OptionMenu;
import app.coloring.picker.FillModeMenu;
import app.coloring.tool.ToolButton;
import app.coloring.tool.ToolType;

import com.k.coloringpages.AppDriver;
import com.k.coloringpages.AppState;

import java.util.List;

import libs.cache.OptionSlot;
import libs.screen.ContainerWidget;
import libs.screen.NodeGrid;
import libs.screen.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The editor's tools, from the app's start on the first bundled page (dat_dog_01: a 300x300
 * circle whose 2 px outline crosses x 150 at y 16-17), with touches through the GameView.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
	/**
	 * Exact pixel values to compare against. The starting brush colour is red, and blank page
	 * areas read white.
	 */
	static final int RED = Color.RED, WHITE = Color.WHITE;
	AppDriver app;
	/**
	 * Filled by openFirstPage. Before it runs they are null, and the helpers below fail.
	 */
	EditorView editor;
	PaintTool canvas;
	Widget root;

	@After
	public void tearDown() {
		// Null when a test failed before start returned.
		if (app != null) {
			app.stop();
		}
	}

	SelectImageScreen startGallery() throws Exception {
		// Set before the app starts, so any code that checks the external storage state sees it as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = AppDriver.start();
		return app.waitForTop(SelectImageScreen.class);
	}

	/** The first tile tapped twice: highlighted, then opened in the editor. */
	void openFirstPage(SelectImageScreen gallery) throws Exception {
		// The first tile is the first bundled page.
		Widget tile = find(gallery, "BitmapView").get(0);
		app.tap(tile);
		app.tap(tile);
		editor = app.waitForTop(EditorView.class);
		canvas = editor.drawingCanvas;
		// root's position is the offset that screenX and screenY add to viewport coordinates.
		root = (Widget) field(editor, "root");
	}

	void openEditor() throws Exception {
		openFirstPage(startGallery());
	}

	ToolButton button(ToolType tool) throws Exception {
		// Searches the tool buttons under root by tool type. If none matches, the AssertionError
		// names the missing tool and the test fails.
		for (Widget w : find(root, "ToolButton")) {
			if (((ToolButton) w).getTool() == tool) {
				return (ToolButton) w;
			}
		}
		throw new AssertionError("no " + tool + " button");
	}

	float screenX(int imageX) {
		// The viewport maps image pixels into root, and adding root's position gives display
		// coordinates for the driver's touches.
		return root.getX() + canvas.viewport.imageToScreenX(imageX);
	}

	float screenY(int imageY) {
		return root.getY() + canvas.viewport.imageToScreenY(imageY);
	}

	int imageX(float screenX) {
		// Undoes screenX, truncating to a whole image pixel.
		return (int) canvas.viewport.screenToImageX(screenX - root.getX());
	}

	int imageY(float screenY) {
		return (int) canvas.viewport.screenToImageY(screenY - root.getY());
	}

	void tapImage(int x, int y) {
		app.tap(screenX(x), screenY(y));
	}

	void dragImage(int x0, int y0, int x1, int y1) {
		app.drag(screenX(x0), screenY(y0), screenX(x1), screenY(y1), 10);
	}

	/** Drags from the centre of a widget by dy screen pixels. */
	void dragBy(Widget w, float dy) {
		float[] p = AppDriver.positionOf(w);
		float x = p[0] + w.getWidth() / 2, y = p[1] + w.getHeight() / 2;
		app.drag(x, y, x, y + dy, 5);
	}

	/** Taps a widget at a fraction of its width. */
	void tapAt(Widget w, float fraction) {
		float[] p = AppDriver.positionOf(w);
		app.tap(p[0] + w.getWidth() * fraction, p[1] + w.getHeight() / 2);
	}

	int pixel(int x, int y) {
		// Reads the page's colour layer. shown reads a screenshot of the display instead.
		return editor.page.colorLayer.getPixel(x, y);
	}

	/** What the display shows dx from a widget's left edge, half way down. */
	int shown(Widget w, float dx) {
		float[] p = AppDriver.positionOf(w);
		return app.screenshot().getPixel((int) (p[0] + dx), (int) (p[1] + w.getHeight() / 2));
	}

	static int distance(int a, int b) {
		// Sum of the RGB channel differences, with alpha ignored. Red against white gives 0 + 255
		// + 255 = 510.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b));
	}

	void waitFor(String what, java.util.function.BooleanSupplier condition) {
		// Polls the condition for up to 10000 ms. what describes the wait.
		app.runUntil(what, condition, 10000);
	}

	@Test
	public void bucketFillsInsideOutlineAndUsesChosenFillMode() throws Exception {
		openEditor();
		app.tap(editor.bucketButton);
		// The centre of the circle, inside the outline.
		tapImage(150, 150);
		waitFor("region fill", () -> pixel(150, 150) == RED);
		assertEquals(WHITE, pixel(5, 5));
		// The colour layer under the outline stays white, because region fill stops at the
		// outline.
		assertEquals(WHITE, pixel(150, 16));

		app.tap(editor.propertyButton);
		assertTrue(editor.modeMenu.isTouchable());
		assertEquals(FillModeMenu.bucketIconIndex, editor.modeMenu.previewIcon);
		List<Widget> modes = find(editor.modeMenu, "FillModeButton"); // Region, Color, Region & Color
		app.tap(modes.get(1));
		// Choosing a mode closes the menu and sets fillMode to that button's index, here 1 for
		// Color.
		assertFalse(editor.modeMenu.isTouchable());
		assertEquals(1, canvas.fillMode);
		// Color mode recolours every white pixel, those under the outline too
		tapImage(5, 5);
		waitFor("colour fill", () -> pixel(5, 5) == RED);
		assertEquals(RED, pixel(150, 16));
	}

	@Test
	public void penAndAirBrushDrawInColourSizeAndOpacityAndWaterSmudges() throws Exception {
		openEditor();
		// A horizontal stroke with the default pen across the middle of the page.
		dragImage(50, 150, 250, 150);
		waitFor("pen stroke", () -> pixel(150, 150) == RED);
		assertEquals(RED, pixel(150, 163)); // size 30
		// y 163 is 13 px below the line and y 168 is 18 px below it, which fits a half width of
		// 15.
		assertEquals(WHITE, pixel(150, 168));

		app.tap(editor.propertyButton);
		app.tap(find(editor.propertyPanel, "TabButton").get(1)); // AirBrush
		app.tap(find(editor.propertyPanel, "DialogButton").get(0)); // OK
		// Switching the tab and pressing OK changes the canvas tool mode.
		assertEquals(ToolMode.AirBrush, canvas.mode);
		tapImage(100, 80);
		waitFor("airbrush dot", () -> pixel(100, 80) == RED);
		int edge = pixel(100, 92); // soft edge: red over white, partly
		assertTrue(Integer.toHexString(edge), Color.red(edge) == 255 && Color.green(edge) > 0 && Color.green(edge) < 255);
		assertEquals(WHITE, pixel(100, 96));

		app.tap(editor.waterButton);
		// Water drags colour from the red line down over white.
		dragImage(200, 150, 200, 210); // from the pen line down over white
		waitFor("smudge", () -> pixel(200, 175) != WHITE);
		int smudged = pixel(200, 175), line = pixel(200, 150);
		// The smudge is a lighter red, with full red and partial green. The line itself keeps full
		// red.
		assertTrue(Integer.toHexString(smudged), Color.red(smudged) == 255 && Color.green(smudged) > 100 && Color.green(smudged) < 240);
		assertTrue(Integer.toHexString(line), Color.red(line) == 255 && Color.green(line) > 0);
		// y 240 lies beyond the drag's end at 210, so it stays untouched.
		assertEquals(WHITE, pixel(200, 240));
	}

	@Test
	public void selectionDimsOutsideClipsStrokesAndClearsOnNextTap() throws Exception {
		openEditor();
		app.tap(editor.selectButton);
		// Tapping inside the outline selects the circle's region.
		tapImage(150, 150);
		assertTrue(canvas.isSelectionActive());
		// Image y 5 is outside the circle and turns non-white on screen once dimming is drawn. y
		// 30 is inside and stays white.
		waitFor("outside dimmed", () -> app.screenshot().getPixel((int) screenX(150), (int) screenY(5)) != WHITE);
		assertEquals(WHITE, app.screenshot().getPixel((int) screenX(150), (int) screenY(30)));

		app.tap(editor.penButton);
		// The stroke crosses the whole 300 px width. Only its part inside the selection lands, so
		// x 5 and x 295 stay white.
		dragImage(2, 150, 298, 150);
		waitFor("clipped stroke", () -> pixel(150, 150) == RED);
		assertEquals(WHITE, pixel(5, 150));
		assertEquals(WHITE, pixel(295, 150));

		app.tap(editor.selectButton);
		// A second tap with the select tool clears the selection.
		tapImage(150, 150);
		assertFalse(canvas.isSelectionActive());
		app.tap(editor.propertyButton);
		assertEquals(FillModeMenu.selectIconIndex, editor.modeMenu.previewIcon);
		app.tap(find(editor.modeMenu, "FillModeButton").get(2)); // Region & Color
		assertEquals(2, canvas.selectMode);
		// Select mode and fill mode are stored apart: selectMode becomes 2 while fillMode keeps 0.
		assertEquals(0, canvas.fillMode);
	}

	@Test
	public void pickColourTakesTheColourUnderTheFinger() throws Exception {
		openEditor();
		float middle = editor.colorSwatch.getWidth() / 2;
		// The swatch starts red and is read on screen at half its width.
		waitFor("swatch shows red", () -> shown(editor.colorSwatch, middle) == RED);
		app.tap(editor.pickColorButton);
		tapImage(5, 5);
		// (5,5) is blank page, so picking sets the brush colour to white, and the swatch redraws
		// with it.
		assertEquals(WHITE, canvas.brushColor);
		waitFor("swatch shows white", () -> shown(editor.colorSwatch, middle) == WHITE);
	}

	@Test
	public void colourPickerOkAppliesCancelAndBackKeepTheOldColour() throws Exception {
		openEditor();
		app.tap(editor.colorSwatch);
		assertTrue(editor.colorPicker.isTouchable());
		Widget grid = find(editor.colorPicker, "NodeGrid").get(0);
		float[] at = AppDriver.positionOf(grid);
		ContainerWidget[] swatches = ((NodeGrid) grid).getCells(); // cells hold no parent link
		// Cells 13 and 1 are blue and red, as the checks after each tap confirm.
		ContainerWidget blue = swatches[13], red = swatches[1];
		// Cell positions are relative to the grid, so the grid's display position is added.
		app.tap(at[0] + blue.getX() + blue.getWidth() / 2, at[1] + blue.getY() + blue.getHeight() / 2);
		int c = editor.colorPicker.getColor();
		assertTrue(Integer.toHexString(c), Color.blue(c) > 240 && Color.red(c) < 15 && Color.green(c) < 15);
		tapAt(find(editor.colorPicker, "HueBar").get(0), 1 / 3f); // green
		c = editor.colorPicker.getColor();
		assertTrue(Integer.toHexString(c), Color.green(c) > 240 && Color.red(c) < 40 && Color.blue(c) < 40);
		tapAt(find(editor.colorPicker, "SaturationBar").get(0), 0.5f); // halfway to white
		c = editor.colorPicker.getColor();
		// Saturation halfway mixes toward white, so red rises to about 128.
		assertTrue(Integer.toHexString(c), Color.green(c) > 240 && Math.abs(Color.red(c) - 128) < 20);
		tapAt(find(editor.colorPicker, "ValueBar").get(0), 0.5f); // halfway to black
		final int chosen = editor.colorPicker.getColor();
		// Value halfway halves every channel: green 255 becomes about 128, and red 128 becomes
		// about 64.
		assertTrue(Integer.toHexString(chosen), Math.abs(Color.green(chosen) - 128) < 20 && Math.abs(Color.red(chosen) - 64) < 20);
		app.tap(find(editor.colorPicker, "OkButton").get(0));
		assertFalse(editor.colorPicker.isTouchable());
		// OK closes the picker and applies its colour.
		assertEquals(chosen, canvas.brushColor);

		app.tap(editor.colorSwatch);
		app.tap(at[0] + red.getX() + red.getWidth() / 2, at[1] + red.getY() + red.getHeight() / 2);
		c = editor.colorPicker.getColor();
		assertTrue(Integer.toHexString(c), Color.red(c) > 240 && Color.green(c) < 15 && Color.blue(c) < 15);
		app.tap(find(editor.colorPicker, "CancelButton").get(0));
		// Cancel closes the picker and leaves the earlier colour.
		assertEquals(chosen, canvas.brushColor);

		app.tap(editor.colorSwatch);
		app.tap(at[0] + red.getX() + red.getWidth() / 2, at[1] + red.getY() + red.getHeight() / 2);
		// Back also closes the picker without applying.
		app.onApp(app.activity::onBackPressed);
		assertFalse(editor.colorPicker.isTouchable());
		assertEquals(chosen, canvas.brushColor);

		// a dull red, darker than it is pale, opens again as the same colour
		app.tap(editor.colorSwatch);
		app.tap(at[0] + red.getX() + red.getWidth() / 2, at[1] + red.getY() + red.getHeight() / 2);
		tapAt(find(editor.colorPicker, "SaturationBar").get(0), 0.5f);
		tapAt(find(editor.colorPicker, "ValueBar").get(0), 0.45f);
		app.tap(find(editor.colorPicker, "OkButton").get(0));
		app.tap(editor.colorSwatch);
		c = editor.colorPicker.getColor();
		// Reopening converts the brush colour back into picker values. The round trip must come
		// within a distance of 12.
		assertTrue(Integer.toHexString(c) + " for " + Integer.toHexString(canvas.brushColor), distance(c, canvas.brushColor) < 12);
	}

	@Test
	public void propertyMenusSetSizeAndOpacityOnOkOnly() throws Exception {
		openEditor();
		app.tap(editor.propertyButton);
		BrushMenu pen = editor.propertyPanel;
		assertTrue(pen.isTouchable());
		// Pen size starts at 30.
		assertEquals("30", pen.xPanel.label);
		Widget sizeCoarse = find(pen.xPanel, "CoarseHandle").get(0);
		float[] p = AppDriver.positionOf(sizeCoarse);
		app.touch(MotionEvent.ACTION_DOWN, p[0] + 2, p[1] + 2);
		app.touch(MotionEvent.ACTION_MOVE, p[0] + 2, p[1] - 98); // +100, capped at 80
		float middleX = app.view.getWidth() / 2f, middleY = root.getY() + root.getHeight() / 2;
		// While the handle is held, a black brush preview shows at the middle of root, so this is
		// checked before the up event.
		waitFor("brush preview", () -> app.screenshot().getPixel((int) middleX, (int) middleY) == Color.BLACK);
		app.touch(MotionEvent.ACTION_UP, p[0] + 2, p[1] - 98);
		dragBy(find(pen.xPanel, "FineHandle").get(0), 50); // fine: -5
		dragBy(find(pen.yPanel, "CoarseHandle").get(0), 200); // down to the floor of 5
		dragBy(find(pen.yPanel, "FineHandle").get(0), -100); // fine: +10
		// Coarse moves 1 per pixel and fine moves 1 per 10 px. Size: capped at 80, minus 5, gives
		// 75. Opacity: floor 5, plus 10, gives 15.
		assertEquals("75", pen.xPanel.label);
		assertEquals("15", pen.yPanel.label);
		app.tap(find(pen, "DialogButton").get(0)); // OK
		assertFalse(pen.isTouchable());
		assertEquals(75, canvas.penSettings.x);
		assertEquals(15, canvas.penSettings.y);
		dragImage(50, 150, 250, 150);
		// At size 75 the stroke reaches y 185, 35 px below the line.
		waitFor("wide faint stroke", () -> pixel(150, 185) != WHITE);
		int faint = pixel(150, 150);
		// Opacity 15 leaves pale red: green near 255 × 0.85 ≈ 217.
		assertTrue(Integer.toHexString(faint), Color.red(faint) == 255 && Color.green(faint) > 200 && Color.green(faint) < 230);

		app.tap(editor.propertyButton);
		app.tap(find(pen, "TabButton").get(1)); // AirBrush: its own values
		// AirBrush keeps its own settings, still at 30.
		assertEquals("30", pen.xPanel.label);
		dragBy(sizeCoarse, -20);
		app.tap(find(pen, "DialogButton").get(1)); // Cancel
		assertEquals(30, canvas.airBrushSettings.x);
		// Cancel discards both the drag and the tab switch.
		assertEquals(ToolMode.Pen, canvas.mode);
		app.tap(editor.propertyButton);
		dragBy(sizeCoarse, 20);
		// Back discards the pending size change, so the pen stays at 75.
		app.onApp(app.activity::onBackPressed);
		assertFalse(pen.isTouchable());
		assertEquals(75, canvas.penSettings.x);

		app.tap(editor.waterButton);
		app.tap(editor.propertyButton);
		OptionMenu water = editor.waterMenu;
		assertTrue(water.isTouchable());
		dragBy(find(water.xPanel, "CoarseHandle").get(0), -10);
		dragBy(find(water.yPanel, "CoarseHandle").get(0), 50);
		// Water uses a separate OptionMenu, whose OK is a ConfirmButton.
		app.tap(find(water, "ConfirmButton").get(0)); // OK
		assertEquals(40, canvas.waterSettings.x);
		assertEquals(50, canvas.waterSettings.y);
	}

	@Test
	public void handPansZoomedPageAndPointerOffsetOptionsShiftStrokes() throws Exception {
		SelectImageScreen gallery = startGallery();
		// as the Options screen leaves them: right hand, medium pointer offset
		OptionSlot.findByKey(AppState.slotCache, "Hand").value = 1;
		OptionSlot.findByKey(AppState.slotCache, "Pointer Offset").value = 2;
		openFirstPage(gallery);
		// Zooms in before panning with the hand tool.
		app.tap(button(ToolType.ZoomIn));
		app.tap(button(ToolType.Hand));
		float before = screenX(150);
		app.drag(160, 250, 200, 250, 4);
		// A 40 px drag to the right moves the page 40 display pixels, within 1.
		assertEquals(before + 40, screenX(150), 1);

		app.tap(editor.penButton);
		float x = screenX(150), y = screenY(150);
		app.tap(x, y);
		int offset = app.view.getWidth() / 14; // medium; for the right hand it goes left and up
		// The dot should land at the tap point shifted left and up by offset, mapped back to image
		// pixels.
		final int landedX = imageX(x - offset), landedY = imageY(y - offset);
		waitFor("offset dot", () -> pixel(landedX, landedY) == RED);
		// The point actually tapped stays white.
		assertEquals(WHITE, pixel(150, 150));
	}

	@Test
	public void zoomScalesAndUndoRedoStepThroughTwentyStrokes() throws Exception {
		openEditor();
		app.tap(button(ToolType.ZoomIn));
		// One zoom-in step gives 125%.
		assertEquals(125, (Float) field(canvas.viewport, "zoomPercent"), 0.01);
		app.tap(button(ToolType.ZoomIn));
		app.tap(button(ToolType.ZoomOut));
		assertEquals(125, (Float) field(canvas.viewport, "zoomPercent"), 0.01);
		app.tap(button(ToolType.ZoomOut));

		for (int i = 0; i < 21; i++) {
			// Dots lie on a grid 5 wide: i 0 at (30,40), i 1 at (90,40), i 20 at (30,240).
			final int x = 30 + 60 * (i % 5), y = 40 + 50 * (i / 5);
			tapImage(x, y);
			waitFor("dot " + i, () -> pixel(x, y) == RED);
		}
		for (int i = 0; i < 25; i++) {
			// 25 undos, more than the 21 strokes, so undo runs out of history.
			app.tap(editor.undoButton);
		}
		waitFor("20 strokes undone", () -> pixel(90, 40) == WHITE);
		// Only 20 strokes are undoable, so dot 0 survives, while dots 1 to 20 are gone.
		assertEquals(RED, pixel(30, 40));
		for (int i = 2; i < 21; i++) {
			assertEquals(WHITE, pixel(30 + 60 * (i % 5), 40 + 50 * (i / 5)));
		}
		app.tap(editor.redoButton);
		waitFor("one stroke redone", () -> pixel(90, 40) == RED);
		// One redo brings back only dot 1, so dot 2 at (150,40) stays white.
		assertEquals(WHITE, pixel(150, 40));
	}

	@Test
	public void toolButtonsShowTheCheckedToolAndPropertyIsOffForHandAndPickColour() throws Exception {
		openEditor();
		// The pen starts checked: 2 px in from its left edge it differs from the bucket by more
		// than 100.
		waitFor("pen checked", () -> distance(shown(editor.penButton, 2), shown(editor.bucketButton, 2)) > 100);
		final int checked = shown(editor.penButton, 2), plain = shown(editor.bucketButton, 2);
		app.tap(editor.bucketButton);
		// After the bucket is tapped, the two looks swap, each within 30.
		waitFor("bucket checked", () -> distance(shown(editor.bucketButton, 2), checked) < 30
				&& distance(shown(editor.penButton, 2), plain) < 30);

		for (ToolButton noProperty : new ToolButton[] {button(ToolType.Hand), editor.pickColorButton}) {
			app.tap(noProperty);
			// Hand and pick colour have no property menu, so the property button goes inactive and
			// tapping it opens none of the three menus.
			assertFalse(editor.propertyButton.isActive());
			app.tap(editor.propertyButton);
			assertFalse(editor.modeMenu.isTouchable() || editor.propertyPanel.isTouchable() || editor.waterMenu.isTouchable());
		}
		app.tap(editor.selectButton);
		// The select tool makes the property button active again.
		assertTrue(editor.propertyButton.isActive());
	}
}
