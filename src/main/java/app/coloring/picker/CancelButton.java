package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class CancelButton extends ActionButton {
    final ColorPickerBase picker;
    private final float textSize;

    CancelButton(ColorPickerBase picker, Screen host, float width, float height, int drawableId, boolean scale, float textSize) {
        super(host, width, height, drawableId, scale);
        this.picker = picker;
        this.textSize = textSize;
    }

    /**
     * onClick is where this button acts. Each call hands CANCEL_RESULT to the host picker's
     * restoreColor, the same path OK uses.
     */
    @Override
    public void onClick() {
        picker.restoreColor(ColorPickerBase.CANCEL_RESULT);
    }

    @Override
    public void drawContent(Canvas canvas) {
        drawText(canvas, "Cancel", textSize, Color.WHITE);
    }
}
