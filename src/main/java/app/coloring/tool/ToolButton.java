/*
 * Toolbar button that shows one tool's icon and reports taps to a Listener. The thirteen icons,
 * their paint and their bounds are static. The first instance decodes them and fixes the
 * destination rectangle to its own size; every later button shares them until onRecycle frees
 * them. drawContent picks the icon from the current ToolType on each draw, so setTool changes the
 * picture on the next frame.
 */
package app.coloring.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.k.coloringpages.animal.R;

import app.ui.ActionButton;
import libs.screen.Listener;
import libs.screen.Screen;

public class ToolButton extends ActionButton {
	public boolean selected = false;
	public int highlightColor = Color.MAGENTA;

	private static Rect iconBounds;
	private static RectF iconBoundsF;
	private static Paint paint;
	private static Bitmap[] icons;

	private ToolType tool;
	/**
	 * Holds the icon drawContent chose last; it is kept between draws.
	 */
	private Bitmap bitmap;
	private Listener listener;

	public ToolButton(Screen panel, float width, float height, ToolType type, Listener listener) {
		super(panel, width, height, R.drawable.img_round_rect, true);
		this.listener = listener;
		setTool(type);
		
		// The order here is the index drawContent uses: Pen at 0, AirBrush at 1, and so on through
		// ZoomIn at 12.
		if(icons == null) {
			icons = new Bitmap[13];
			icons[0] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_pen);
			icons[1] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_airbrush);
			icons[2] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_water);
			icons[3] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_bucket);
			icons[4] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_select);
			icons[5] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_colorpicker);
			icons[6] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_hand);
			icons[7] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_property);
			icons[8] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_menu);
			icons[9] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_undo);
			icons[10] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_redo);
			icons[11] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_zoomout);
			icons[12] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_zoomin);
			// The whole pen icon's size serves as the source rectangle for every icon. The
			// destination comes from the first button built, so all buttons draw icons at that
			// button's width and height.
			iconBounds = new Rect(0, 0, icons[0].getWidth(), icons[0].getHeight());
			iconBoundsF = new RectF(0, 0, getWidth(), getHeight());

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
		}
	}

	public void setTool(ToolType type) {
		tool = type;
	}

	public ToolType getTool() {
		return tool;
	}
	
	@Override
	public void drawContent(Canvas canvas) {
		// Blur and ChooseColor have no branch, so for them bitmap keeps the icon from the previous
		// draw, or null if nothing was drawn yet.
		if(tool == ToolType.Pen) bitmap = icons[0];
		else if(tool == ToolType.AirBrush) bitmap = icons[1];
		else if(tool == ToolType.Water) bitmap = icons[2];
		else if(tool == ToolType.Bucket) bitmap = icons[3];
		else if(tool == ToolType.Selection) bitmap = icons[4];
		else if(tool == ToolType.PickColor) bitmap = icons[5];
		else if(tool == ToolType.Hand) bitmap = icons[6];
		else if(tool == ToolType.Property) bitmap = icons[7];
		else if(tool == ToolType.Option) bitmap = icons[8];
		else if(tool == ToolType.Undo) bitmap = icons[9];
		else if(tool == ToolType.Redo) bitmap = icons[10];
		else if(tool == ToolType.ZoomOut) bitmap = icons[11];
		else if(tool == ToolType.ZoomIn) bitmap = icons[12];

		canvas.drawBitmap(bitmap, iconBounds, iconBoundsF, paint);
	}

	
	@Override
	public void onClick() {
		// Passes this button itself to the listener, which can call getTool to tell buttons apart.
		listener.onEvent(this);
	}

	
	@Override
	public void onRecycle() {
		super.onRecycle();
		
		// Frees the icons of every ToolButton; the next constructor loads them again.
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
