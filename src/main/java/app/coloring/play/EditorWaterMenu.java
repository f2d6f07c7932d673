/*
 * Water options menu, built like the brush menu. On confirm it writes the menu's X and Y values
 * into the canvas's water settings, records steps 120 (index), 121 (X), 122 (Y) and 123, then
 * reapplies brush settings and reselects the current tool. On dismiss it restores the menu values
 * from the water settings and refreshes the labels.
 */
package app.coloring.play;

import app.coloring.tool.ToolType;
import app.coloring.picker.OptionMenu;
import libs.screen.Screen;
import libs.screen.ZoomController;

class EditorWaterMenu extends OptionMenu {
	
	
	EditorWaterMenu(final EditorView owner, Screen scene, float w, float h,
			ZoomController zoomable, String xCaption, String yCaption, float baseSize) {
		super(scene, w, h, zoomable, xCaption, yCaption, baseSize);
		this.owner = owner;
	}
	
	private final EditorView owner;
	
	@Override
	public void onChoose(int action) {
		if (action == OptionMenu.modeOn) {
			// The cast truncates, e.g. 7.6 becomes 7; the truncated values are what get stored and
			// recorded.
			int px = (int) owner.waterMenu.valueX;	// Convert value to int
			int py = (int) owner.waterMenu.valueY;
			// Only waterIndex is handled. Any other selection skips recording but still redraws and
			// reselects.
			if (owner.waterMenu.selected == OptionMenu.waterIndex) {
				owner.currentButton.setTool(ToolType.Water);
				owner.drawingCanvas.waterSettings.x = px;
				owner.drawingCanvas.waterSettings.y = py;
				owner.recordAction(120, OptionMenu.waterIndex, 0);
				owner.recordAction(121, px, 0);
				owner.recordAction(122, py, 0);
				owner.recordAction(123, 0, 0);
			}
			owner.drawingCanvas.applyBrushSettings();
			owner.selectTool(owner.currentButton);
		}
	}
	
	@Override
	public void onDismiss() {
		// Other selections keep their current values; labels are refreshed in every case.
		if (owner.waterMenu.selected == waterIndex) {
			owner.waterMenu.valueX = owner.drawingCanvas.waterSettings.x;
			owner.waterMenu.valueY = owner.drawingCanvas.waterSettings.y;
		}
		owner.waterMenu.updateLabels();
	}

}
