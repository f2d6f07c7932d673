/*
 * Draws one palette swatch, filled with colors[index] and outlined in black. ColorPickerBase pairs
 * it with a SwatchSelectListener built from the same array and index.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class SwatchView extends BaseWidget {
    final ColorPickerBase owner;

    private final int[] colors;
    private final int index;

    SwatchView(ColorPickerBase owner, Screen host, float width, float height, int[] colors, int index) {
        super(host, width, height);

        this.owner = owner;

        this.colors = colors;
        this.index = index;
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillRect(canvas, colors[index]);

        strokeRect(canvas, Color.BLACK, 1.0f);
    }
}
