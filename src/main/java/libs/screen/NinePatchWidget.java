/*
 * Base for widgets drawn over a nine-patch background: a main drawable, an optional alternate
 * shown while selected, and an optional tinted copy drawn at an offset behind both. Every size
 * change goes through updateBounds, so each loaded drawable spans the widget's current width and
 * height. Subclasses paint their own content in drawContent, which onDraw calls last, above the
 * backgrounds.
 */
package libs.screen;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.NinePatchDrawable;

public abstract class NinePatchWidget extends BaseWidget {	
	int resId;
	NinePatchDrawable drawable;
	NinePatchDrawable altDrawable;
	NinePatchDrawable tint;
	int altResId;
	
	int offsetX = 0;
	int offsetY = 0;
	int alpha = 0;
	
	int padding = 0;
	
	float scale = 1;
	
	boolean selected = false;

	public NinePatchWidget(Screen host, float width, float height, int res) {
		super(host, width, height);
		
		resId = res;
		drawable = (NinePatchDrawable) getAppResources().getDrawable(resId);
		updateBounds();
	}
	
	public void setAltDrawable(int res) {
		altResId = res;
		altDrawable = (NinePatchDrawable) getAppResources().getDrawable(altResId);
		updateBounds();
	}
	
	public void setSelected2(boolean flag) {
		selected = flag;
	}
	
	@Override
	public void resizeCentered(float w, float h) {
		super.resizeCentered(w, h);
		
		updateBounds();
	}
	
	public void setTint(int color, int alpha, int offsetX, int offsetY) {
		tint = (NinePatchDrawable) getAppResources().getDrawable(resId);
		tint.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		tint.setAlpha(alpha);
		updateBounds();
		
		this.alpha = alpha;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (tint != null) {
			// The offset shifts only the tint; translating back restores the origin before the
			// main drawable and content are drawn.
			canvas.translate(offsetX, offsetY);
			tint.draw(canvas);
			canvas.translate(-offsetX, -offsetY);
		}
	
		// While selected, the main drawable is skipped, so with no alternate set only the tint and
		// content appear.
		if (!selected) {
			drawable.draw(canvas);
		} else {
			if (altDrawable != null) {
				altDrawable.draw(canvas);
			}
		}
		drawContent(canvas);
	}

	public abstract void drawContent(Canvas canvas);
	
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		
		updateBounds();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		
		updateBounds();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width,  height);
		
		updateBounds();
	}

	public void updateBounds() {
		if (drawable != null) {
			// Bounds are cast to int, so fractional sizes are truncated, e.g. a width of 10.7
			// gives 10.
			drawable.setBounds(0, 0, (int)getWidth(), (int)getHeight());
		} 
		
		if (altDrawable != null) {
			altDrawable.setBounds(0, 0, (int)getWidth(), (int)getHeight());
		}
		
		if (tint != null) {
			tint.setBounds(0, 0, (int)getWidth(), (int)getHeight());
		}
	}
	
}
