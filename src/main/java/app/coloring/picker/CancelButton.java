package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class CancelButton extends ActionButton {
    final ColorPickerBase host3;
    private final float textSize;

    CancelButton(ColorPickerBase host, Screen pInstance, float width, float height, int pBuffer, boolean scale, float textSize) {
        super(pInstance, width, height, pBuffer, scale);
        this.host3 = host;
        this.textSize = textSize;
    }

    /**
     * onClick is where this button acts. Each call hands CANCEL_RESULT to the host picker's
     * restoreColor, the same path OK uses.
     */
    @Override
    public void onClick() {
        host3.restoreColor(ColorPickerBase.CANCEL_RESULT);
    }

    @Override
    public void drawContent(Canvas cnv) {
        drawText(cnv, "Cancel", textSize, Color.WHITE);
    }
}
