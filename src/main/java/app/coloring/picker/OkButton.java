package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class OkButton extends ActionButton {
    final ColorPickerBase host2;
    private final float textSize;

    OkButton(ColorPickerBase host, Screen pInstance, float width, float height, int pBuffer, boolean scale, float textSize) {
        super(pInstance, width, height, pBuffer, scale);
        this.host2 = host;
        this.textSize = textSize;
    }

    /**
     * onClick is where this button acts. Each call hands OK_RESULT to the host picker's
     * restoreColor.
     */
    @Override
    public void onClick() {
        host2.restoreColor(ColorPickerBase.OK_RESULT);
    }

    @Override
    public void drawContent(Canvas cnv) {
        drawText(cnv, "OK", textSize, Color.WHITE);
    }
}
