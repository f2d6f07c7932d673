/*
 * Shows the picker's current color. Each draw fills with owner.color and outlines it in black, so
 * it follows setColor, updateColors and restoreColor without needing a notification.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class PreviewView extends BaseWidget {
    final ColorPickerBase owner;

    PreviewView(ColorPickerBase owner, Screen host, float width, float height) {
        super(host, width, height);

        this.owner = owner;
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillRect(canvas, owner.color);
        strokeRect(canvas, Color.BLACK, 1.0f);
    }
}
