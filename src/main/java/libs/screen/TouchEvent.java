/*
 * Wraps an Android MotionEvent and forwards its action, pointer id and coordinates. offset moves
 * the wrapped event and keeps a running total of all shifts, which lets nested handlers move the
 * event into a child's coordinates and back.
 */
package libs.screen;

import android.view.MotionEvent;

public class TouchEvent {
	private MotionEvent event;
	private float totalDx = 0.0f, totalDy = 0.0f;
	
	public TouchEvent(MotionEvent evt)
	{
		event = evt;
	}
	
    public int getAction() {
        return event.getAction();
    }
	
    public int getPointerId(int index)
    {
    	return event.getPointerId(index);
    }
    
    public float getX()
    {
    	return event.getX();
    }
    
    public float getY()
    {
    	return event.getY();
    }
    
    /**
     * Changes the wrapped MotionEvent itself, so every later reader sees the shifted location.
     * offset(−40, −20) followed by offset(40, 20) restores it and brings the totals back to zero.
     */
    public void offset(float dx, float dy)
    {
    	totalDx += dx;
    	totalDy += dy;
    	event.offsetLocation(dx, dy);
    }
    
	@Override
	public String toString() {
		return event.toString();
	}
	
}
