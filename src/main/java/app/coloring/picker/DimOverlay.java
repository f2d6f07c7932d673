/*
 * Widget that FillModeMenu creates at its own full size and adds as its first child; onDraw passes
 * fillRect black at alpha 120 of 255.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class DimOverlay extends BaseWidget {
    final FillModeMenu editor;

    DimOverlay(FillModeMenu editor, Screen host, float width, float height) {
        super(host, width, height);
        this.editor = editor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillRect(canvas, Color.argb(120, 0, 0, 0));
    }
}
