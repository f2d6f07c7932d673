/*
 * Same drag handling as DragListener but at a tenth of the rate, for the fine handle. A press on
 * the handle starts the drag, and each move and the release send the y change divided by 10.
 */
package app.coloring.tool;

import android.view.MotionEvent;

import libs.screen.BaseWidget;
import libs.screen.TouchEvent;
import libs.screen.TouchHandler;
import libs.screen.Widget;

class FineDragListener implements TouchHandler {
    final AdjustPanel panel;

    private final BaseWidget thumb;
    
    int action; 
    float x, y; 
    float lastX, lastY; 

    FineDragListener(AdjustPanel panel, BaseWidget thumb) {
        this.panel = panel;
        this.thumb = thumb;
    }

    @Override
    public boolean handleTouch(Widget w, TouchEvent e) {
        action = e.getAction(); 
        lastX = x;
        lastY = y;
        x = e.getX(); 
        y = e.getY(); 
        if (action == MotionEvent.ACTION_DOWN) {
        	if (thumb.containsPoint(x, y)) {
            	panel.startDrag();
                return true;
        	}
        } else if (action == MotionEvent.ACTION_MOVE) {
        	// a tenth of the movement, for fine adjustment
        	panel.onDrag(-(y - lastY) / 10);
        	return true;
        } else if (action == MotionEvent.ACTION_UP) {
        	// Example: with the last y at 200 and a release at 180, this calls onDrag(2.0) before
        	// endDrag.
        	panel.onDrag( -(y - lastY) / 10);
            panel.endDrag();
        	return true;
        }
        return false;
    }
}
