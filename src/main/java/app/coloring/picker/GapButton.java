/*
 * An inert button with empty onClick and drawContent. ColorPickerBase sizes one to the whole
 * content row, clears its click listener and inserts it at that row's index 0.
 */
package app.coloring.picker;

import android.graphics.Canvas;

import app.ui.ActionButton;
import libs.screen.Screen;

class GapButton extends ActionButton {
    final ColorPickerBase owner;

    GapButton(ColorPickerBase owner, Screen host, float width, float height, int layer, boolean enabled) {
        super(host, width, height, layer, enabled);

        this.owner = owner;
    }

    @Override
    public void onClick() {
        // Do nothing
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Do nothing
    }
}
