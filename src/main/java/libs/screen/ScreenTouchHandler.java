/*
 * Moves a touch from view coordinates into the screen root's coordinates and sends it to the root.
 * For example, a root at y = 50 turns a touch at y = 120 into y = 70; with no root the touch is
 * not handled.
 */
package libs.screen;

class ScreenTouchHandler implements TouchHandler {
	
	final Screen screen;
	ScreenTouchHandler(Screen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public boolean handleTouch(Widget sender, TouchEvent evt) {
		if(screen.root != null)
		{
			evt.offset(-screen.root.getX(), -screen.root.getY());
			return screen.root != null ? screen.root.dispatchTouch(sender, evt) : false;
		}
		else
			return false;
	}
	
	
}
