/*
 * Moves the value marker by touch. A down inside the value bar claims the gesture. Each move or up
 * sets owner.valuePos to the touch x and calls updateColors, which clamps it and reads owner.color
 * from the value bar there.
 */
package app.coloring.picker;

import android.view.MotionEvent;

import libs.screen.BaseWidget;
import libs.screen.TouchEvent;
import libs.screen.TouchHandler;
import libs.screen.Widget;

class ValueTouchListener implements TouchHandler {
    final ColorPickerBase owner;

    private final BaseWidget[] widgets;

    int lastAction;

    ValueTouchListener(ColorPickerBase owner, BaseWidget[] widgets) {
        this.owner = owner;

        this.widgets = widgets;
    }

    @Override
    public boolean handleTouch(Widget source, TouchEvent event) {
        lastAction = event.getAction();
        // The down event only accepts the gesture. A tap without movement still takes effect,
        // because the up event sets the position.
        if (lastAction == MotionEvent.ACTION_DOWN) {
            // accept the touch only if it starts inside the bar
            if (widgets[2].containsPoint(event.getX(), event.getY())) {
                return true;
            }
            return false;
        }
        else if (lastAction == MotionEvent.ACTION_MOVE) {
            // updateColors clamps the position. With barWidth 400, x -8 becomes 0, which reads the
            // black end of the bar.
            owner.valuePos = event.getX();
            owner.updateColors();
            return true;
        }
        else if (lastAction == MotionEvent.ACTION_UP) {
            owner.valuePos = event.getX();
            owner.updateColors();
            return true;
        }
        return false;
    }
}
