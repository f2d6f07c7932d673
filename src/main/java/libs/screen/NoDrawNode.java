/*
 * A NinePatchWidget built with the given size and resource whose content drawing does nothing; it
 * also keeps the container passed in.
 */
package libs.screen;

import android.graphics.Canvas;

class NoDrawNode extends NinePatchWidget {
	
	final ContainerWidget parent;
	NoDrawNode(ContainerWidget container, Screen screen, float w, float h, int resId)
	{
		super(screen, w, h, resId);
		parent = container;
	}

	@Override
	public void drawContent(Canvas canvas) {
		//Do not draw
	}

}
