/*
 * Lays out columns × rows equal cells, each a ContainerWidget, inside one inner container. Drawing
 * goes through that container, and so do touches through a GridTouchHandler.
 */
package libs.screen;

import android.graphics.Canvas;

public class NodeGrid extends BaseWidget 
{
	ContainerWidget grid;
	int columns, rows, index = 0;
	ContainerWidget[] cells;
	
	
	public NodeGrid(Screen host, float width, float height, int cols, int r, float padding_h, float padding_v, float gap_x, float gap_y, int layoutType)
	{
		super(host, width, height);
		grid = new ContainerWidget(this.host, width, height);
		columns = cols;
		rows = r;
		
		// Example: width 300, padding_h 10, 3 columns and gap_x 5 give 300 − 20 − 10 = 270, so
		// each cell is 90 wide at x = 10, 105 and 200.
		float total_width = width - 2 * padding_h - (columns - 1) * gap_x;
		float total_height = height - 2 * padding_v - (rows - 1) * gap_y;
		
		float remain_width = total_width / columns;
		float remain_height = total_height / rows;

		cells = new ContainerWidget[columns * rows];
		
		float _x = padding_h, _y = padding_v;
		
		for(int i = 0; i < cells.length; i++)
		{
			ContainerWidget view = new ContainerWidget(this.host, remain_width, remain_height);
			view.setPosition(_x, _y);
			cells[i] = view;
			grid.addChild(view);
			
			// layoutType 0 fills the grid row by row and 1 fills it column by column. Any other
			// value leaves every cell at (padding_h, padding_v).
			if(layoutType == 0)
			{
				if((i + 1) % columns == 0)
				{
					_y += remain_height + gap_y;
					_x = padding_h;
				}
				else
				{
					_x += remain_width + gap_x;
				}
			}
			else if(layoutType == 1)
			{
				if((i + 1) % rows == 0)
				{
					_x += remain_width + gap_x;
					_y = padding_v;
				}
				else
				{
					_y += remain_height + gap_y;
				}
			}
		}
		
		setTouchHandler(new GridTouchHandler(this));
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		grid.draw(canvas);
	}

	/**
	 * Returns the grid's own array, with cells in creation order.
	 */
	public ContainerWidget[] getCells() {
		return cells;
	}
	
	
}
