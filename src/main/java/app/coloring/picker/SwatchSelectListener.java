/*
 * Tap listener for one palette swatch. It holds the palette array and an index, and passes
 * colors[index] to owner.setColor, which repositions all three markers.
 */
package app.coloring.picker;

import libs.screen.Listener;
import libs.screen.Widget;

class SwatchSelectListener implements Listener {
    final ColorPickerBase owner;

    private final int[] colors;
    private final int index;

    SwatchSelectListener(ColorPickerBase owner, int[] colors, int index) {
        this.owner = owner;

        this.colors = colors;
        this.index = index;
    }

    @Override
    public void onEvent(Widget source) {
        // set the particular color value
        owner.setColor(colors[index]);
    }
}
