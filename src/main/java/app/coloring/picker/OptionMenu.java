/*
 * Modal settings menu with a single water-icon mode button, two adjust panels showing valueX and
 * valueY, and two confirm buttons. select loads both values from an IntPair, refreshes the labels
 * and enables touches. commit rounds the values, disables touches and hands the choice to the
 * subclass's onChoose. Its static icon, paint and bounds belong to OptionMenu alone: the first
 * instance loads them and all share them until onRecycle releases them.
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

public abstract class OptionMenu extends ContainerWidget {
	public static int modeOn = 1;
	public static int modeOff = 0;
	/**
	 * waterIndex stays -1 until the first OptionMenu loads its icon. airbrushIndex is never set
	 * here. Both are separate from BrushMenu's fields.
	 */
	public static int waterIndex = -1;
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
	 * Touches stay off until select turns them on.
	 */
	public OptionMenu(Screen p, float w, float h, ZoomController viewport, String xTitle, String yTitle, float baseSize) {
		super(p, w, h);
		setTouchable(false);
		this.baseSize = baseSize;

		this.viewport = viewport;
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLACK);
		
		// Only one icon is loaded, into slot 0, so waterIndex becomes 0. After onRecycle sets
		// icons to null, the next construction decodes it again.
		if(icons == null) {
			icons = new Bitmap[1];
			waterIndex = 0;
			icons[waterIndex] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_water);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
		}

		BaseWidget background = new OptionMenuBackground(this, host, w, h);
		background.activate();
		addChild(background);
		
		items = new ActionButton[1];
		for (int i = 0; i < items.length; i++) {
			items[i] = new ModeButton(this, host, w / 7, w / 7, R.drawable.img_round_rect, false, i);
		}
		ContainerWidget iconMenu = ContainerWidget.createVertical(host, items, w / 60, w / 60, w / 12,
				0);

		// These bounds are built once. The source is the full water icon, and the destination
		// takes the size of the first instance's mode button, which all later instances share.
		if(iconBounds == null) {
			iconBounds = new Rect(0, 0, icons[0].getWidth(), icons[0].getHeight());
			iconBoundsF = new RectF(0, 0, items[0].getWidth(), items[0].getHeight());
		}
		
		xPanel = new SizeSlider(this, host, w * 0.7f, w * 0.1f, xTitle);
		yPanel = new OpacitySlider(this, host, w * 0.7f, w * 0.1f, yTitle);
		ContainerWidget dialogButtons = new ContainerWidget(host, xPanel.getWidth(), w / 8);
		
		float textSize = getAppResources().getDimension(R.dimen.font_size_normal);
		ActionButton[] dialogs = new ActionButton[2];
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i] = new ConfirmButton(this, host, 0, 0, R.drawable.img_round_rect, false, i, textSize);
		}
		dialogButtons.layoutWeighted(dialogs, null, 0, 0, 0, 0.05f, 0);

		ContainerWidget root = ContainerWidget.createHorizontal(host, new Widget[] { iconMenu, xPanel, yPanel, dialogButtons },
				w / 14, w / 16, w / 30, 0);
		root.centerAt(w / 2, h / 2);
		addChild(root);
		
		// The placeholder copies root's width and height, so it can only be made after root
		// exists. It is then placed at index 0 of root.
		ActionButton spacer = new PlaceholderButton(this, host, root.getWidth(), root.getHeight(), R.drawable.img_round_rect2, true);
		spacer.clearClickListener();
		root.insertChild(spacer, 0);
		
		overlay = new KnobView(this, host, w, h);
		overlay.setTouchable(false);
		addChild(overlay);
	}

	/**
	 * Unlike BrushMenu.select, this marks no item as selected; value is only stored in the
	 * selected field.
	 */
	public void select(int value, IntPair size) {
		selected = value;
		valueX = size.x;
		valueY = size.y;

		updateLabels();

		setTouchable(true);
	}

	/** Shows the current values on the two panels. */
	public void updateLabels() {
		xPanel.label = new StringBuilder().append(Math.round(valueX)).toString();
		yPanel.label = new StringBuilder().append(Math.round(valueY)).toString();
	}

	public abstract void onChoose(int value);

	public abstract void onDismiss();
	
	/**
	 * Rounding here means onChoose sees the whole numbers that updateLabels showed; for example,
	 * 7.6 becomes 8.0.
	 */
	public void commit(int value) {
		valueX = Math.round(valueX);
		valueY = Math.round(valueY);

		setTouchable(false);
		onChoose(value);
	}
	
	@Override
	public void onRecycle() {
		super.onRecycle();
			// Frees the shared water icon for every OptionMenu at once.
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
