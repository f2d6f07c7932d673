/*
 * Passes each touch on the GameView to the current top screen as a TouchEvent with no sender; with
 * no top screen, the touch is reported as not handled.
 */
package libs.screen;

import android.view.MotionEvent;
import android.view.View;

class GameTouchListener implements View.OnTouchListener {
	
	final GameView view;
	GameTouchListener(GameView screen_view)
	{
		view = screen_view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        
		return view.topScreen == null ? false : view.topScreen.dispatchTouch(null, new TouchEvent(event));
		
	}
}
