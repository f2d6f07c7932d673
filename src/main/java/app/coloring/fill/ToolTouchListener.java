package app.coloring.fill;

import android.view.MotionEvent;

import libs.screen.TouchEvent;
import libs.screen.TouchHandler;
import libs.screen.Widget;

/**
 * Routes action 0 to pointer down, 2 to move and 1 to up. Any other code is not consumed.
 */
class ToolTouchListener implements TouchHandler 
{
	int action;
	final PaintTool tool;
	
	ToolTouchListener(PaintTool tool)
	{
		this.tool=tool;
		
	}

	@Override
	public boolean handleTouch(Widget w,TouchEvent event) 
	{
		// consume touch event
		boolean retValue=true;

		// fetch mode && point reference
		action=event.getAction();
		tool.pointerX=event.getX();
		tool.pointerY=event.getY();
		
		// start painting and get canvas coordinates
		if(action==MotionEvent.ACTION_DOWN)
		{
			// references
			tool.lastPointerX=tool.pointerX;
			tool.lastPointerY=tool.pointerY;
			// valid touch down event
			retValue=tool.onPointerDown();
		}
		// draw into image content
		else if(action==MotionEvent.ACTION_MOVE)
		{
			// The last pointer advances only when the move was consumed, so skipped airbrush and
			// water moves keep measuring from the last stamp.
			if(tool.onPointerMove())
			{
				// update last pointer reference
				tool.lastPointerX=tool.pointerX;
				tool.lastPointerY=tool.pointerY;
			}
		}			
		// end content manipulation
		else if(action==MotionEvent.ACTION_UP)
		{
			tool.lastPointerX=tool.pointerX;
			tool.lastPointerY=tool.pointerY;
			// valid touch up event
			retValue=tool.onPointerUp();						
		}
		else
			retValue=false;
		
		return retValue;
	}	
	
}
