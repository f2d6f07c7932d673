/*
 * Brush options menu for the editor. On confirm it writes the property panel's X and Y values into
 * the pen or airbrush settings of the drawing canvas and records steps 110 (brush index), 111 (X),
 * 112 (Y) and 113, then reapplies brush settings and reselects the current tool. On dismiss it
 * copies the canvas's stored settings back into the panel, so the shown values match the active
 * ones.
 */
package app.coloring.play;

import app.coloring.tool.ToolType;
import app.coloring.picker.BrushMenu;
import libs.screen.Screen;
import libs.screen.ZoomController;

class EditorBrushMenu extends BrushMenu {
	
	
	EditorBrushMenu(final EditorView owner, Screen scene, float w, float h,
			ZoomController zoomable, String xCaption, String yCaption, float baseSize) {
		super(scene, w, h, zoomable, xCaption, yCaption, baseSize);
		this.owner = owner;
	}
	
	private final EditorView owner;
	
	@Override
	public void onChoose(int action) {
		if (action == BrushMenu.modeOn) {
			// The cast truncates toward zero, e.g. 12.9 becomes 12, and the truncated values are
			// both stored and recorded.
			int px = (int) owner.propertyPanel.valueX;	// Convert value to int
			int py = (int) owner.propertyPanel.valueY;
			// Any other selection changes no tool or settings and records nothing, but still
			// reaches the reapply and reselect steps below.
			if (owner.propertyPanel.selected == BrushMenu.penIndex) {
				owner.currentButton.setTool(ToolType.Pen);
				owner.drawingCanvas.penSettings.x = px;
				owner.drawingCanvas.penSettings.y = py;
				owner.recordAction(110, BrushMenu.penIndex, 0);
				owner.recordAction(111, px, 0);
				owner.recordAction(112, py, 0);
				owner.recordAction(113, 0, 0);
			} else if (owner.propertyPanel.selected == BrushMenu.airbrushIndex) {
				owner.currentButton.setTool(ToolType.AirBrush);
				owner.drawingCanvas.airBrushSettings.x = px;
				owner.drawingCanvas.airBrushSettings.y = py;
				owner.recordAction(110, BrushMenu.airbrushIndex, 0);
				owner.recordAction(111, px, 0);
				owner.recordAction(112, py, 0);
				owner.recordAction(113, 0, 0);
			}
			owner.drawingCanvas.applyBrushSettings();
			owner.selectTool(owner.currentButton);
		}
	}
	
	@Override
	public void onDismiss() {
		// Only the pen and airbrush entries are restored; labels are refreshed in every case.
		if (owner.propertyPanel.selected == penIndex) {
			owner.propertyPanel.valueX = owner.drawingCanvas.penSettings.x;
			owner.propertyPanel.valueY = owner.drawingCanvas.penSettings.y;
		} else if (owner.propertyPanel.selected == airbrushIndex) {
			owner.propertyPanel.valueX = owner.drawingCanvas.airBrushSettings.x;
			owner.propertyPanel.valueY = owner.drawingCanvas.airBrushSettings.y;
		}
		owner.propertyPanel.updateLabels();
	}

}
