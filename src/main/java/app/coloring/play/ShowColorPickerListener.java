/*
 * Widget listener that previews the canvas's current brush color in the editor's color picker and
 * records action 6 with zero arguments.
 */
package app.coloring.play;

import libs.screen.Listener;
import libs.screen.Widget;

class ShowColorPickerListener implements Listener {
	
	ShowColorPickerListener(final EditorView owner) {
		this.owner = owner;
	}
	
	private final EditorView owner;

	@Override
	public void onEvent(Widget source) {
		owner.colorPicker.previewColor(owner.drawingCanvas.brushColor);
		owner.recordAction(6, 0, 0);
	}

}
