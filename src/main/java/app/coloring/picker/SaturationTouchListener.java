/*
 * Moves the saturation marker by touch. A down inside the saturation bar claims the gesture. Each
 * move or up sets owner.saturationPos to the touch x and calls updateColors, which clamps it and
 * re-samples the saturation bar there to rebuild the value gradient and color.
 */
package app.coloring.picker;

import android.view.MotionEvent;

import libs.screen.BaseWidget;
import libs.screen.TouchEvent;
import libs.screen.TouchHandler;
import libs.screen.Widget;

class SaturationTouchListener implements TouchHandler {
    final ColorPickerBase owner;

    private final BaseWidget[] widgets;

    int lastAction;

    SaturationTouchListener(ColorPickerBase owner, BaseWidget[] widgets) {
        this.owner = owner;

        this.widgets = widgets;
    }

    @Override
    public boolean handleTouch(Widget source, TouchEvent event) {
        lastAction = event.getAction();
        // Unlike the hue listener, the down event does not move the marker. A tap without movement
        // still lands, because the up event sets the position.
        if (lastAction == MotionEvent.ACTION_DOWN) {
            // accept the touch only if it starts inside the bar
            if (widgets[1].containsPoint(event.getX(), event.getY())) {
                return true;
            }
            return false;
        }
        else if (lastAction == MotionEvent.ACTION_MOVE) {
            // Positions outside the bar are clamped by updateColors. With barWidth 400, x 420
            // becomes 399, which picks the full hue color.
            owner.saturationPos = event.getX();
            owner.updateColors();
            return true;
        }
        else if (lastAction == MotionEvent.ACTION_UP) {
            owner.saturationPos = event.getX();
            owner.updateColors();
            return true;
        }

        return false;
    }
}
