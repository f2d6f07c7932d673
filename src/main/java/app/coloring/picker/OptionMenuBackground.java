/*
 * Backdrop for OptionMenu that covers its full area with black at alpha 120 of 255, darkening
 * whatever is drawn beneath.
 */
package app.coloring.picker;

import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class OptionMenuBackground extends BaseWidget {
    final OptionMenu menu;

    OptionMenuBackground(OptionMenu menu, Screen p, float w, float h) {
        super(p, w, h);
        this.menu = menu;
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
        fillRect(canvas, Color.argb(120, 0, 0, 0));
    }
}
