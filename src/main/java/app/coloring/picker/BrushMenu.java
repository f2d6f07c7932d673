/*
 * Modal brush settings menu with two tabs (pen and airbrush icons), two adjust panels showing
 * valueX and valueY, and two dialog buttons. A caller opens it with select, which loads the
 * values, refreshes the panel labels, marks the chosen tab and turns touches on. commit rounds the
 * values, turns touches off and passes the choice to the subclass through onChoose. The icon
 * bitmaps, their paint and their bounds are static: the first instance loads them, and all
 * instances share them until onRecycle frees them.
 */
package app.coloring.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.k.coloringpages.animal.R;

import app.coloring.tool.AdjustPanel;
import app.coloring.tool.IntPair;
import app.ui.ActionButton;
import libs.screen.BaseWidget;
import libs.screen.ContainerWidget;
import libs.screen.Screen;
import libs.screen.Widget;
import libs.screen.ZoomController;

public abstract class BrushMenu extends ContainerWidget {
	public static int modeOn = 1;
	public static int modeOff = 0;
	/**
	 * Stay -1 until the first BrushMenu loads the icons. They are separate from OptionMenu's
	 * index fields.
	 */
	public static int penIndex = -1;
	public static int airbrushIndex = -1;
	public int selected = 0;
	ZoomController viewport;
	Paint fillPaint;
	public float valueX;
	public float valueY;
	public AdjustPanel xPanel;
	public AdjustPanel yPanel;
	float baseSize;
	BaseWidget overlay;
	ActionButton[] items;
	static Bitmap[] icons;
	static Paint paint;
	static Rect iconBounds;
	static RectF iconBoundsF;

	/**
	 * The menu starts untouchable, so it ignores input until select. The order of steps matters:
	 * root must be laid out before the spacer, because the spacer copies root's size. The overlay
	 * is added after root, so it is the last child.
	 */
	public BrushMenu(Screen p, float w, float h, ZoomController viewport, String xTitle, String yTitle, float baseSize) {
		super(p, w, h);
		setTouchable(false);
		this.baseSize = baseSize;

		this.viewport = viewport;
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLACK);
		
		// Only the first instance decodes the icons, and later instances reuse the static array.
		// onRecycle puts the array back to null, so the next constructor loads them again.
		if(icons == null) {
			icons = new Bitmap[2];
			penIndex = 0;
			airbrushIndex = 1;
			icons[penIndex] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_pen);
			icons[airbrushIndex] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_airbrush);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
		}

		BaseWidget background = new ShadowView(this, host, w, h);
		background.activate();
		addChild(background);
		
		items = new ActionButton[2];
		for (int i = 0; i < items.length; i++) {
			items[i] = new TabButton(this, host, w / 7, w / 7, R.drawable.img_round_rect, false, i);
			items[i].highlight();
		}
		ContainerWidget iconMenu = ContainerWidget.createVertical(host, items, w / 60, w / 60, w / 10,
				0);

		// These bounds are set once for all instances. The source is the whole pen icon. The
		// destination takes the size of the first instance's first tab, so a menu built later at
		// another size still draws icons at that first size.
		if(iconBounds == null) {
			iconBounds = new Rect(0, 0, icons[0].getWidth(), icons[0].getHeight());
			iconBoundsF = new RectF(0, 0, items[0].getWidth(), items[0].getHeight());
		}
		
		xPanel = new SizeBar(this, host, w * 0.7f, w * 0.1f, xTitle);
		yPanel = new OpacityBar(this, host, w * 0.7f, w * 0.1f, yTitle);
		ContainerWidget dialogButtons = new ContainerWidget(host, xPanel.getWidth(), w / 8);
		
		float textSize = getAppResources().getDimension(R.dimen.font_size_normal);
		ActionButton[] dialogs = new ActionButton[2];
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i] = new DialogButton(this, host, 0, 0, R.drawable.img_round_rect, false, i, textSize);
		}
		dialogButtons.layoutWeighted(dialogs, null, 0, 0, 0, 0.05f, 0);

		ContainerWidget root = ContainerWidget.createHorizontal(host, new Widget[] { iconMenu, xPanel, yPanel, dialogButtons },
				w / 14, w / 16, w / 30, 0);
		root.centerAt(w / 2, h / 2);
		addChild(root);
		
		// The backdrop copies the size of the finished root and is inserted at child index 0,
		// ahead of the icon column, the panels and the dialog buttons.
		ActionButton spacer = new BrushSpacerButton(this, host, root.getWidth(), root.getHeight(), R.drawable.img_round_rect2, true);
		spacer.clearClickListener();
		root.insertChild(spacer, 0);
		
		overlay = new ThumbView(this, host, w, h);
		overlay.setTouchable(false);
		addChild(overlay);
	}

	/**
	 * value must be 0 or 1 to mark a tab. Any other value leaves both tabs unselected. The IntPair
	 * fields are ints, so the labels show them unchanged.
	 */
	public void select(int value, IntPair size) {
		selected = value;
		valueX = size.x;
		valueY = size.y;

		updateLabels();

		for (int i = 0; i < items.length; i++) {
			if (i == selected) {
				items[i].setSelected(true);
			} else {
				items[i].setSelected(false);
			}
		}
		setTouchable(true);
	}

	/** Shows the current values on the two panels. */
	public void updateLabels() {
		// Math.round on a float yields an int, so 12.5 shows as 13 and 12.4 as 12.
		xPanel.label = new StringBuilder().append(Math.round(valueX)).toString();
		yPanel.label = new StringBuilder().append(Math.round(valueY)).toString();
	}

	public abstract void onChoose(int value);

	public abstract void onDismiss();

	/**
	 * The values are rounded before onChoose, so the subclass reads the same whole numbers the
	 * labels showed. Touches go off first, so the menu takes no further input after a choice.
	 */
	public void commit(int value) {
		valueX = Math.round(valueX);
		valueY = Math.round(valueY);

		setTouchable(false);
		onChoose(value);
	}
	
	/**
	 * Fires the tab's listener as if it had been tapped. A value outside 0..1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void clickItem(int value) {
		items[value].notifyListener(null);
	}

	@Override
	public void onRecycle() {
		super.onRecycle();
			// These fields are static, so this frees the icons for every BrushMenu, not only this
			// one.
			if(icons != null) {
				for(int i = 0; i < icons.length; i++) {
					icons[i].recycle();
					icons[i] = null;
				}
				icons = null;
			}
		iconBounds = null;
		iconBoundsF = null;
		paint = null;
	}

}
