/*
 * Sends a touch to a container's children from the last child to the first. Each child gets the
 * event shifted into its own coordinates, and the shift is undone before the next child.
 */
package libs.screen;

class ReverseTouchHandler implements TouchHandler {
	
	final ContainerWidget root;
	ReverseTouchHandler(ContainerWidget container)
	{
		root = container;
	}
	
	@Override
	public boolean handleTouch(Widget sender, TouchEvent evt) {
		boolean result = false;
		for(int i = root.children.size() - 1; i >= 0; i--)
		{
			Widget child = null;
			try
			{
				// An index that is out of range is skipped, and a null child list ends the
				// dispatch as not handled.
				child = (Widget) root.children.get(i);
			}
			catch(ArrayIndexOutOfBoundsException err)
			{
				child = null;
				continue;
			} 
			catch (NullPointerException e) {
				return false;
			}
			
			float ox = child.getX();
			float oy = child.getY();
			// Example: for a child at (40, 20), a touch at (100, 50) becomes (60, 30).
			evt.offset(-ox, -oy);
			result |= child.dispatchTouch(child, evt);
			
			//Stop further processing
			if(result && child.isSelected())
			{
				//Move the event out of reach of the other children
				evt.offset(-Integer.MAX_VALUE, -Integer.MAX_VALUE);
				return true;
			}
			
			evt.offset(ox, oy);

		}
		
		return result;
	}
	
}
