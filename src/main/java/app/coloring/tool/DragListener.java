/*
 * Turns vertical drags on an adjust panel's handle into value changes at full rate. A press on the
 * handle starts the drag, each move sends the change in y since the previous event, and release
 * sends the last change and then ends the drag.
 */
package app.coloring.tool;

import android.view.MotionEvent;

import libs.screen.BaseWidget;
import libs.screen.TouchEvent;
import libs.screen.TouchHandler;
import libs.screen.Widget;

class DragListener implements TouchHandler {
    final AdjustPanel panel;

    private final BaseWidget thumb;
    
    int action; 
    float x, y; 
    float lastX, lastY; 

    DragListener(AdjustPanel panel, BaseWidget thumb) {
        this.panel = panel;
        this.thumb = thumb;
    }

    @Override
    public boolean handleTouch(Widget w, TouchEvent e) {
        action = e.getAction(); 
        // Coordinates are stored on every event, including the press, so the first move measures
        // from the press point. For example, a press at y 200 followed by a move to 180 sends
        // onDrag(20).
        lastX = x;
        lastY = y;
        x = e.getX(); 
        y = e.getY(); 
        if (action == MotionEvent.ACTION_DOWN) {
        	// A press outside the handle returns false, leaving the event unconsumed.
        	if (thumb.containsPoint(x, y)) {
            	panel.startDrag();
                return true;
        	}
        } else if (action == MotionEvent.ACTION_MOVE) {
        	// dragging upwards increases the value
        	panel.onDrag(-(y - lastY));
        	return true;
        } else if (action == MotionEvent.ACTION_UP) {
        	panel.onDrag(-(y - lastY));
            panel.endDrag();
        	return true;
        }
        return false;
    }
}
