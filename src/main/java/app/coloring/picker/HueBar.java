/*
 * Draws the hue bar from the owner's first gradient bitmap, which ColorPickerBase paints once with
 * the hue gradient. It marks huePos on that bar with a two-pixel line.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class HueBar extends BaseWidget {
    final ColorPickerBase owner;

    private final Paint paint;

    HueBar(ColorPickerBase owner, Screen host, float width, float height, Paint paint) {
        super(host, width, height);

        this.owner = owner;

        this.paint = paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is barWidth by barHeight, the same size the picker gives this widget, so it
        // is drawn at the origin with no scaling.
        canvas.drawBitmap(owner.gradientBitmaps[0], 0f, 0f, null);
        // paint is the boxPaint shared by all three bars, so its color is set before each line. A
        // black line at huePos and a white one a pixel right of it let one of the two stand out
        // over any hue.
        paint.setColor(Color.BLACK);
        canvas.drawLine(owner.huePos, 0f, owner.huePos, owner.barHeight, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(owner.huePos + 1, 0f, owner.huePos + 1, owner.barHeight, paint);

        strokeRect(canvas, Color.BLACK, 1.0f);
    }
}
