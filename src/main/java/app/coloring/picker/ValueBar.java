/*
 * Draws the value bar from gradientBitmaps[2] and marks valuePos. updateColors repaints that
 * bitmap from black to the saturation-bar color, and takes owner.color from its pixel at valuePos.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class ValueBar extends BaseWidget {
    final ColorPickerBase owner;

    private final Paint paint;

    ValueBar(ColorPickerBase owner, Screen host, float width, float height, Paint paint) {
        super(host, width, height);

        this.owner = owner;

        this.paint = paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap matches the widget's barWidth by barHeight size, so it is drawn at the origin
        // unscaled.
        canvas.drawBitmap(owner.gradientBitmaps[2], 0f, 0f, null);
        // The shared boxPaint gets its color reset before each line. A black line with a white one
        // beside it stays visible over dark and light ends.
        paint.setColor(Color.BLACK);
        canvas.drawLine(owner.valuePos, 0f, owner.valuePos, owner.barHeight, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(owner.valuePos + 1, 0f, owner.valuePos + 1, owner.barHeight, paint);

        strokeRect(canvas, Color.BLACK, 1.0f);
    }
}
