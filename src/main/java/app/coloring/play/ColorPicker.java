package app.coloring.play;

import app.coloring.picker.ColorPickerBase;
import libs.screen.Screen;

class ColorPicker extends ColorPickerBase {
	
	ColorPicker(final EditorView owner, Screen scene, float w, float h) {
		super(scene, w, h);
		this.owner = owner;
	}
	
	private final EditorView owner;
	
	@Override
	public void onColorChanged(int color) {
		// The color comes from colorPicker, not from the callback argument. After that the canvas is
		// redrawn and steps 140 and 141 are recorded.
		owner.drawingCanvas.brushColor = owner.colorPicker.getColor();
		owner.drawingCanvas.applyBrushSettings();
		owner.recordStep(140, owner.drawingCanvas.brushColor);
		owner.recordAction(141, 0, 0);
	}
}
