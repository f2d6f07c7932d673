/*
 * Enlarged, red-outlined copy of the selected grid tile, drawn above the others. It borrows the
 * tile's bitmap without recycling it, and tileIndex holds the highlighted grid slot, or -1 when
 * nothing is highlighted.
 */
package app.ui.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import libs.screen.BaseWidget;
import libs.screen.Screen;
import libs.util.AdUtils;

public class HighlightTile extends BaseWidget{
	public HighlightTile(Screen host, float w, float h) {
		super(host, w, h);
		setActive(false);
		srcRect=new Rect();
		destRect=new RectF(0,0,w,h);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}
	Bitmap bitmap;
	public int tileIndex=-1;
	Rect srcRect;
	RectF destRect;
	Paint paint;
	/**
	 * A null bitmap still stores the index, but the widget is left untouchable and the layout is
	 * skipped, so nothing is drawn.
	 */
	public void setTile(Bitmap b, int index) {
		bitmap=b;
		
		this.tileIndex = index;
		
		if(bitmap!=null)
		{srcRect.set(0,0,bitmap.getWidth(), bitmap.getHeight());
		 setTouchable(true);
		
		 
		 PointF s=AdUtils.scaleToWidth(b.getWidth(),b.getHeight(),getWidth());
		 destRect.set(0,0,s.x,s.y);
		 destRect.offsetTo(getWidth()/2-destRect.width()/2, getHeight()/2-destRect.height()/2);
		}
		else setTouchable(false);
	}
	/**
	 * Resetting tileIndex to -1 makes the next tap on any filled tile count as a first tap in
	 * TileClickListener.
	 */
	public void clear(){
		bitmap=null;tileIndex=-1;
		 setTouchable(false);
	}
	@Override
	public void onDraw(Canvas c) {
		if(bitmap!=null){
		c.drawBitmap(bitmap, srcRect, destRect,paint);
		this.strokeRectCoords(c,Color.RED, destRect.left, destRect.top, destRect.right, destRect.bottom,4);
		}
	}

}
