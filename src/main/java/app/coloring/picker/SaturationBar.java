/*
 * Draws the saturation bar from gradientBitmaps[1] and marks saturationPos with a two-pixel line.
 * updateColors repaints that bitmap, from white to the hue at huePos, whenever the hue changes.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class SaturationBar extends BaseWidget {
    final ColorPickerBase owner;

    private final Paint paint;

    SaturationBar(ColorPickerBase owner, Screen host, float width, float height, Paint paint) {
        super(host, width, height);

        this.owner = owner;

        this.paint = paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap matches the widget's barWidth by barHeight size, so it is drawn at the origin
        // unscaled.
        canvas.drawBitmap(owner.gradientBitmaps[1], 0f, 0f, null);
        // paint is the boxPaint shared by all three bars, so its color is reset before each line.
        // The black and white pair keeps one line visible over both ends of the gradient.
        paint.setColor(Color.BLACK);
        canvas.drawLine(owner.saturationPos, 0f, owner.saturationPos, owner.barHeight, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(owner.saturationPos + 1, 0f, owner.saturationPos + 1, owner.barHeight, paint);

        strokeRect(canvas, Color.BLACK, 1.0f);
    }
}
