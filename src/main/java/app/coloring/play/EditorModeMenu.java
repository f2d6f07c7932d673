/*
 * Mode menu handler: on STATE_SELECTED it stores the chosen mode as the canvas's fill mode when
 * the current tool is the bucket, otherwise as its select mode, then records steps 130 and 131.
 */
package app.coloring.play;

import app.coloring.tool.ToolType;
import app.coloring.picker.FillModeMenu;
import libs.screen.Screen;

class EditorModeMenu extends FillModeMenu {
	
	EditorModeMenu(final EditorView owner, Screen scene, float w, float h) {
		super(scene, w, h);
		this.owner = owner;
	}
	
	private final EditorView owner;
	
	@Override
	public void onComplete(int action) {
		if (action == STATE_SELECTED) {
			if (owner.currentButton.getTool() == ToolType.Bucket) {
				owner.drawingCanvas.fillMode = owner.modeMenu.currentMode;
			} else {
				owner.drawingCanvas.selectMode = owner.modeMenu.currentMode;
			}
			owner.recordAction(130, owner.modeMenu.currentMode, 0);
			owner.recordAction(131, 0, 0);
		}
	}

}
