/*
 * Size and opacity preview for BrushMenu. It fills its area with translucent white and draws a
 * circle centered in it using owner.fillPaint.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class ThumbView extends BaseWidget {
    final BrushMenu owner;

    float radius;

    private final float width, height;

    ThumbView(BrushMenu owner, Screen host, float width, float height) {
        super(host, width, height);

        this.owner = owner;

        this.width = width;
        this.height = height;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius is recomputed on every draw from half of valueX, so it follows SizeBar. For
        // example, valueX 20 gives scaleViewLength(10).
        radius = owner.viewport.scaleViewLength(owner.valueX / 2);

        fillRect(canvas, Color.argb(100, 255, 255, 255));

        // fillPaint's alpha comes from OpacityBar.
        canvas.drawCircle(width / 2, height / 2, radius, owner.fillPaint);
    }

}
