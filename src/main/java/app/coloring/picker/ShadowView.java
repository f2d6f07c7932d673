/*
 * Shades its whole area with black at alpha 120 of 255, a translucent backdrop for BrushMenu.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class ShadowView extends BaseWidget {
    final BrushMenu owner;

    ShadowView(BrushMenu owner, Screen host, float width, float height) {
        super(host, width, height);

        this.owner = owner;
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillRect(canvas, Color.argb(120, 0, 0, 0));
    }
}
