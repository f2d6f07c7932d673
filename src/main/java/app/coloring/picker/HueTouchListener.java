/*
 * Moves the hue marker by touch. A down inside the hue bar starts tracking. Each later move or up
 * sets owner.huePos to the touch x and calls updateColors, which clamps huePos and redraws the
 * saturation and value gradients from the new hue.
 */
package app.coloring.picker;

import android.view.MotionEvent;

import libs.screen.BaseWidget;
import libs.screen.TouchEvent;
import libs.screen.TouchHandler;
import libs.screen.Widget;

class HueTouchListener implements TouchHandler {
    final ColorPickerBase owner;

    private final BaseWidget[] widgets;

    int lastAction;

    HueTouchListener(ColorPickerBase owner, BaseWidget[] widgets) {
        this.owner = owner;

        this.widgets = widgets;
    }

    @Override
    public boolean handleTouch(Widget source, TouchEvent event) {
        lastAction = event.getAction();
        // Unlike the saturation and value listeners, a down inside the bar already sets the hue,
        // so a single tap takes effect at once.
        if (lastAction == MotionEvent.ACTION_DOWN) {
            // set the hue value if user touches inside the bar
            if (widgets[0].containsPoint(event.getX(), event.getY())) {
                owner.huePos = event.getX();
                owner.updateColors();
                return true;
            }
            return false;
        }
        else if (lastAction == MotionEvent.ACTION_MOVE) {
            owner.huePos = event.getX();
            owner.updateColors();
            return true;
        }
        else if (lastAction == MotionEvent.ACTION_UP) {
            owner.huePos = event.getX();
            owner.updateColors();
            return true;
        }

        // Any other action leaves huePos untouched and returns false.
        return false;
    }
}
