/*
 * Handles a touch on a NodeGrid by passing the event and its sender to the grid's inner container
 * of cells.
 */
package libs.screen;

class GridTouchHandler implements TouchHandler {
	
	final NodeGrid grid;
	GridTouchHandler(NodeGrid nodeGrid)
	{
		grid = nodeGrid;
	}
	
	@Override
	public boolean handleTouch(Widget sender, TouchEvent evt) {
		return grid.grid.dispatchTouch(sender, evt);
	}
	
	
}
