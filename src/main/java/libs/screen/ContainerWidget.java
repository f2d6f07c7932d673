package libs.screen;

import android.graphics.Canvas;

import java.util.ArrayList;

import libs.math.MathUtils;

/**
 * Holds an ordered child list. List order is draw order, so later children paint over earlier
 * ones.
 */
public class ContainerWidget extends BaseWidget {
	public boolean scaleChildren = false;
	
	ArrayList children = new ArrayList();
	
	public ContainerWidget(Screen host, float width, float height) {
		super(host, width, height);
		setActive(true);
		this.setTouchHandler(new ReverseTouchHandler(this));
	}
	
	private int i;
	
	@Override
	public void onDraw(Canvas canvas) {
		
		// With no children, save and restore are skipped.
		if (children.size() == 0) {
			return;
		}
		
		canvas.save();
		for (i=0; i < children.size(); i++) {
			Widget n;
			try {
				n = (Widget) children.get(i);
				if (n == null) continue;
			} catch (IndexOutOfBoundsException e) {continue;} 
			catch (NullPointerException e) { return;}
			
			// A hovered child is removed and released instead of drawn. The i-- undoes the shift
			// so the next child is not skipped.
			if (n.isHovered()) {
				if (children.remove(n)) {
					i--;
				}
				n.onRelease();
			} else {
				// Children that are not touchable are not drawn.
				if (n.isTouchable()) {
					final float x1 = n.getX();
					final float y1 = n.getY();
					// A pressed child is clipped to its own bounds inside save/restore. Others are
					// only translated and translated back.
					if (n.isPressed()) {
						canvas.save();
						canvas.translate(x1, y1);
						canvas.clipRect(0, 0, n.getWidth(), n.getHeight());
						n.draw(canvas);
						canvas.restore();
					} else {
						canvas.translate(x1, y1);
						n.draw(canvas);
						canvas.translate(-x1, -y1);
					}
				}
			}
		}
		canvas.restore();
	}
	
	/**
	 * If the last child is visible, the new child goes just before it so that child stays on top.
	 * Otherwise the new child is appended.
	 */
	public void addChild(Widget n) {
		n.scene = this;
		if (children.size() > 0 && ((Widget)children.get(children.size()-1)).isVisible()) {
			children.add(children.size()-1, n);
		} else {
			children.add(n);
		}
	}
	
	/**
	 * An index at or past the end goes through addChild and its last-child rule. A negative index
	 * inserts at the front.
	 */
	public void insertChild(Widget n, int index) {
		n.scene = this;
		if (index >= children.size()) {
			addChild(n);
		} else if (index >= 0) {
			children.add(index, n);
		} else {
			children.add(0, n);
		}
	}
	
	@Override
	public void setWidth(float w) {
		// At zero width the value is set without scaling, which avoids dividing by zero. Example:
		// width 100 set to 200 gives scale 2, so a child at x 10, width 30 becomes x 20, width 60.
		if (getWidth() == 0) {
			width = w;
		} else {
			float scale = w / width;		
	
			width = w;
			
			if (scaleChildren) {
				int s = children.size();
				for (int j = 0; j < s; j++) {
					Widget child = (Widget) children.get(j);
					child.setWidth(child.getWidth() * scale);
					child.setX(child.getX() * scale);
				}
			}
		}
	}
	
	@Override
	public void setHeight(float h) {
		if (getHeight() == 0) {
			height = h;
		} else {
			float scale = h / height;
			
			height = h;
			
			if (scaleChildren){
				final int s = children.size();
				for (int j = 0; j < s; j++) {
					Widget child = (Widget) children.get(j);
					child.setHeight(child.getHeight() * scale);
					child.setY(child.getY() * scale);
				}
			}
		}
	}
	
	@Override
	public void setSize(float w, float h) {
		// Each call scales children only along its own axis.
		setWidth(w);
		setHeight(h);
	}
	
	/**
	 * Lays out widgets in a row, each sized by its weight, and adds them.
	 */
	public void layoutWeighted(Widget[] widgets, float[] weights, float fixedHeight, final float paddingX, final float paddingY, float paddingW, float hollowRatio) {
		// Null weights give every widget weight 1. Weights must have at least widgets.length
		// entries.
		float[] buffer;
		if (weights == null) {
			buffer = new float[widgets.length];
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = 1;
			}
		} else {
			buffer = weights;
		}
		
		//normalize padding to widget bounds
		float totalWidth = getWidth() - paddingX*2;
		float height = getHeight() - paddingY*2;
		
		//sum weights
		float totalWeight = 0;
		for (int i = 0; i < buffer.length; i++) {
			totalWeight += buffer[i];
		}
		
		int normalGap = (int) (totalWidth * paddingW);
		
		if (fixedHeight > 0) {
			// Widget height is the width of one weight unit times fixedHeight; the container adds
			// vertical padding. Example: 240 usable over total weight 4 with fixedHeight 0.5 gives 30.
			height = ((totalWidth - (normalGap * (buffer.length-1))) * fixedHeight / totalWeight);
			setHeight(height + paddingY*2);
		}
		
		float x = paddingX;
		for (int i = 0; i < widgets.length; i++) {
			// Example: width 300, paddingW 0.1 and weights 1,1,2 give gap 30 and sizes 60, 60,
			// 120. A null widget still takes its slot.
			float size = (totalWidth - (normalGap * (buffer.length-1))) * buffer[i] / totalWeight;
			if (widgets[i] != null) {
				//shrink each widget by hollowRatio of the total width and center it in its slot
				widgets[i].setSize((int)(size - (totalWidth * hollowRatio)), (int) height);
				widgets[i].setPosition(((totalWidth * hollowRatio) / 2) + x, paddingY);
				this.addChild(widgets[i]);
			}
			x += (size + normalGap);
		}
	}
	
	/**
	 * Stacks a group of widgets from top to bottom and adds them.
	 * 
	 * @param widgets The widgets to stack.
	 * @param x The horizontal padding
	 * @param y The vertical padding
	 * @param w The spacing between widgets
	 * @param mode The alignment of the layout (-1 left, 0 centered, 1 right)
	 * @param centered Whether to wrap each widget in its own container
	 * @return The wrapping containers, or null if none were created.
	 */
	public ContainerWidget[] layoutHorizontal(Widget[] widgets, float x, float y, float w, int mode, boolean centered) {
		//err handling
		if (widgets == null || widgets.length == 0) return null;
		// Any mode other than -1 or 1 means centered.
		if (mode != -1 && mode != 1) mode = 0;
		//get size of wrapper size
		float maxWidth = 0;
		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i] == null) continue;
			if (widgets[i].getWidth() > maxWidth) {
				maxWidth = widgets[i].getWidth();
			}
		}
		// If every widget is null or zero width, nothing is added.
		if (maxWidth == 0.0) return null;
		Widget[] temp;
		if (centered) {
			//wrap each widget in its own container
			temp = new ContainerWidget[widgets.length];
			for (int i = 0; i < widgets.length; i++) {
				if (widgets[i] == null) continue;
				temp[i] = new ContainerWidget(host, widgets[i].getWidth(), widgets[i].getHeight());
				((ContainerWidget) temp[i]).addChild(widgets[i]);
			}
		} else {
			temp = widgets;
		}
		float newY = y;
		
		float offsetX = 0;
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] == null) continue;
			// The spacing w is added only once something has been stacked, that is, after newY
			// moves past y.
			if (newY > y) {
				newY += w;
			}
			if (mode == 0) {
				// Example: maxWidth 100, x 10, widget 40 wide gives 10 + 50 - 20 = 40.
				offsetX = ((maxWidth / 2) + x) - (temp[i].getWidth() / 2);
			} else if (mode == -1) {
				offsetX = x;
			} else if (mode == 1) {
				offsetX = x + maxWidth - temp[i].getWidth();
			}
			temp[i].setPosition(offsetX, newY);
			this.addChild(temp[i]);					
			newY += temp[i].getHeight();
		}
		
		// Size is the widest entry plus padding on both sides, by the stacked height plus bottom
		// padding y.
		this.setSize((maxWidth + x * 2), (newY + y));
		
		return (centered ? (ContainerWidget[])temp : null);
	}
	
	/**
	 * Places a group of widgets from left to right and adds them.
	 * 
	 * @param widgets The widgets to place.
	 * @param x The horizontal padding
	 * @param y The vertical padding
	 * @param w The spacing between widgets
	 * @param mode The alignment of the layout (-1 top, 0 centered, 1 bottom)
	 * @param centered Whether to wrap each widget in its own container
	 * @return The wrapping containers, or null if none were created.
	 */
	public ContainerWidget[] layoutVertical(Widget[] widgets, float x, float y, float w, int mode, boolean centered) {
		//err handling
		if (widgets == null || widgets.length == 0) return null;
		if (mode != -1 && mode != 1) mode = 0;
		
		//get size of wrapper size
		float maxHeight = 0;
		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i] == null) continue;
			if (widgets[i].getHeight() > maxHeight) {
				maxHeight = widgets[i].getHeight();
			}
		}
		if (maxHeight == 0.0) return null;
		Widget[] temp;
		if (centered) {
			//wrap each widget in its own container
			temp = new ContainerWidget[widgets.length];
			for (int i = 0; i < widgets.length; i++) {
				if (widgets[i] == null) continue;
				temp[i] = new ContainerWidget(host, widgets[i].getWidth(), widgets[i].getHeight());
				((ContainerWidget) temp[i]).addChild(widgets[i]);
			}
		} else {
			temp = widgets;
		}
		float newX = x;
		
		float offsetY = 0;
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] == null) continue;
			if (newX > x) {
				newX += w;
			}
			if (mode == 0) {
				offsetY = ((maxHeight / 2) + y) - (temp[i].getHeight() / 2);
			} else if (mode == -1) {
				offsetY = y;
			} else if (mode == 1) {
				offsetY = y + maxHeight - temp[i].getHeight();
			}
			temp[i].setPosition(newX, offsetY);
			this.addChild(temp[i]);					
			newX += temp[i].getWidth();
		}
		
		this.setSize((newX + x), (maxHeight + y * 2));
		
		return (centered ? (ContainerWidget[])temp : null);
	}
	
	// mode 0 fills rows first, mode 1 fills columns first
	public ContainerWidget[] layoutGrid(Widget[] widgets, int X, int Y, float x, float y, float w, float h, int mode, boolean centered) {
		if (widgets == null || widgets.length == 0) return null;
		if (X == 0 && Y == 0) return null;
		
		if (X == 0) {
			// A zero count is derived from the widget count and the other dimension.
			X = MathUtils.ceilFloat((float) widgets.length / Y);
		} 
		if (Y == 0) {
			Y = MathUtils.ceilFloat((float) widgets.length / X);
		}
		
		if (mode != 1) mode = 0;
		
		//get size of wrapper size
		float maxWidth = 0;
		float maxHeight = 0;
		
		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i] == null) continue;
			if (maxWidth < widgets[i].getWidth()) {
				maxWidth = widgets[i].getWidth();
			}
			if (maxHeight < widgets[i].getHeight()) {
				maxHeight = widgets[i].getHeight();
			}
		}
		if (maxWidth == 0.0f || maxHeight == 0.0f) return null;
		Widget[] temp;
		if (centered) {
			//wrap each widget in its own container
			temp = new ContainerWidget[widgets.length];
			for (int i = 0; i < widgets.length; i++) {
				if (widgets[i] == null) {
					// A null entry gets an empty max-size wrapper, so it still occupies its cell.
					temp[i] = new ContainerWidget(host, maxWidth, maxHeight);
				} else {
					temp[i] = new ContainerWidget(host, widgets[i].getWidth(), widgets[i].getHeight());
					((ContainerWidget) temp[i]).addChild(widgets[i]);
				}
			}
		} else {
			temp = widgets;
		}
		
		int offsetX = 0;
		int offsetY = 0;
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] == null) continue;
			if (mode == 0) {
				// Mode 0 fills rows first: i 5 with X 3 is column 2, row 1. Mode 1 fills columns
				// first: i 5 with Y 3 is column 1, row 2.
				offsetX = i % X;
				offsetY = i / X;
			} else if (mode == 1) {
				offsetX = i / Y;
				offsetY = i % Y;
			}
			
			// Cells are uniform at maxWidth+w by maxHeight+h. Smaller widgets sit at the top-left
			// of their cell.
			temp[i].setPosition((maxWidth + w) * offsetX + x, (maxHeight + h) * offsetY + y);
			
			this.addChild(temp[i]);					
		}
		
		// Size covers all X by Y cells with gaps between them, even if fewer widgets were placed.
		this.setSize(((maxWidth * X) + ((X-1) * w) + (2 * x)), (maxHeight * Y + ((Y-1) * h) + (2 * y)));
		
		return (centered ? (ContainerWidget[])temp : null);
	}
	
	// adds a nine-patch background filling this container behind all children
	public NinePatchWidget addBackground(int resId) {
		NoDrawNode background = new NoDrawNode(this, host, getWidth(), getHeight(), resId);
		// Index 0 draws it before every child. It is sized from the container's current size.
		insertChild(background, 0);
		return background;
	}
	
	public static ContainerWidget createGrid(Screen host, Widget[] widgets, int X, int Y, float x, float y, float w, float h, int mode) {
		// Starting at size 0 lets the layout's setSize assign the size without rescaling children.
		ContainerWidget widget = new ContainerWidget(host, 0, 0);
		widget.layoutGrid(widgets, X, Y, x, y, w, h, mode, false);
		return widget;
	}
	
	public static ContainerWidget createHorizontal(Screen host, Widget[] widgets, float x, float y, float w, int mode) {
		ContainerWidget widget = new ContainerWidget(host, 0, 0);
		widget.layoutHorizontal(widgets, x, y, w, mode, false);
		return widget;
	}
	
	public static ContainerWidget createVertical(Screen host, Widget[] widgets, float x, float y, float w, int mode) {
		ContainerWidget widget = new ContainerWidget(host, 0, 0);
		widget.layoutVertical(widgets, x, y, w, mode, false);
		return widget;
	}
	
	@Override
	public boolean isConditionMet() {
		if (getCondition() == null) {
			// With no condition of its own, the container is met if any touchable child is met,
			// checking from last to first.
			for (int i = children.size()-1; i >= 0; i--) {
				if (((Widget)children.get(i)).isTouchable() == false) continue;
				if (((Widget)children.get(i)).isConditionMet() == true) {
					return true;
				}
			}
			
			return false;
		} else {
			return getCondition().check();
		}
	}

	@Override
	public void onTick() {
		// The count is read once, so children added during a tick are not ticked this pass.
		for (int i = 0, s = children.size(); i < s; i++) {
			((Widget)children.get(i)).onTick();
		}
	}

	@Override
	public void onRecycle() {
		super.onRecycle();
		
		while (children.size() > 0) {
			((Widget)children.get(0)).onRelease();
			children.remove(0);
		}
		// After recycling the child list is gone, so the container must not be drawn or laid out
		// again.
		children = null;
	}
	
	
}
