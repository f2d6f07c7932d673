/*
 * Base for a labelled value control made of a caption, a number showing label, and a coarse and a
 * fine drag handle, weighted 2, 1, 0.7 and 0.7 in the layout. Each handle's touch listener calls
 * startDrag, then onDrag with a signed delta, then endDrag; subclasses implement these to change
 * their value. The handle image, its paint and its bounds are static: the first panel decodes them
 * and all panels share them.
 */
package app.coloring.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.k.coloringpages.animal.R;

import libs.screen.BaseWidget;
import libs.screen.ContainerWidget;
import libs.screen.Screen;
import libs.screen.Widget;

public abstract class AdjustPanel extends ContainerWidget {
	/**
	 * ValueLabel draws this text on every frame; the menus' updateLabels methods set it.
	 */
	public String label = "";
	static Bitmap icon;
	static Paint paint;
	static Rect iconBounds;
	static RectF iconBoundsF;

	public AdjustPanel(Screen p, float w, float h, String caption) {
		super(p, w, h);

		if (icon == null) {
			icon = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_adjust_button);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
		}

		BaseWidget captionLabel = new LabelSprite(this, host, 0, 0, caption);
		BaseWidget numberLabel = new ValueLabel(this, host, 0, 0);

		BaseWidget coarseHandle = new CoarseHandle(this, host, 0, 0);
		coarseHandle.setTouchHandler(new DragListener(this, coarseHandle));
		
		BaseWidget fineHandle = new FineHandle(this, host, 0, 0);
		fineHandle.setTouchHandler(new FineDragListener(this, fineHandle));

		layoutWeighted(new Widget[] { captionLabel, numberLabel, coarseHandle, fineHandle }, new float[]{2, 1, 0.7f, 0.7f},
				0, 0, 0, 0.05f, 0);

		// The destination bounds are read after layoutWeighted, since the handles are constructed
		// with width and height 0.
		if(iconBounds == null) {
			iconBounds = new Rect(0, 0, icon.getWidth(), icon.getHeight());
			iconBoundsF = new RectF(0, 0, coarseHandle.getWidth(), coarseHandle.getHeight());
		}

	}

	public abstract void startDrag();
	public abstract void setValue(float value);
	public abstract void onDrag(float delta);
	public abstract void endDrag();

	@Override
	public void onRecycle(){
	// Frees the shared image for every panel. The null check makes a second call do nothing.
	if (icon != null) {
		icon.recycle();
		icon = null;
		iconBounds = null;
		iconBoundsF = null;
		paint = null;
	}
}

}
