/*
 * Grid tile that holds one bitmap, fits it to the view width, centres it, and draws it with a
 * black outline over a faint red tint. It recycles the bitmap it holds whenever that bitmap is
 * replaced or cleared, or when the view itself is recycled.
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

public class BitmapView extends BaseWidget{
	
	Bitmap bitmap;
	Rect srcRect=new Rect();
	RectF destRect;
	Paint paint;
	
	public BitmapView(Screen host, float w, float h) {
		super(host, w, h);
		destRect=new RectF(0,0,w,h);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}
	
	/**
	 * b must be non-null, since its size is read right away; the previous bitmap is recycled, so
	 * callers must not keep using it.
	 */
	public void setBitmap(Bitmap b){
		 float w=getWidth(); float h=getHeight();
		 
		 if(bitmap!=null)
		 {bitmap.recycle();
		 }
		 bitmap=b;
		
		srcRect.set(0,0,bitmap.getWidth(), bitmap.getHeight());
		
		// scale to the view width and center
		PointF s=AdUtils.scaleToWidth(bitmap.getWidth(), bitmap.getHeight(), getWidth());
		destRect.set(0,0,s.x,s.y);
		
		// If the scaled size is 300x150 in a 300x200 view, the rect is offset to (0,25), which
		// centres it vertically.
		destRect.offsetTo(getWidth()/2-destRect.width()/2, 
				getHeight()/2-destRect.height()/2);
		
	}
	
	public void clear(){
		 if(bitmap!=null)
		 {bitmap.recycle();
		  bitmap=null;
		 }
	}
	
	public boolean isEmpty(){
		return (bitmap==null);
	}
	
	@Override
	public void onRecycle() {
		super.onRecycle();
		if(bitmap!=null) bitmap.recycle();
		bitmap=null;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}

	@Override
	public void onDraw(Canvas c) {
		// The tint is drawn even with no bitmap, so empty slots stay visible.
		fillRect(c, Color.argb(20, 255, 0, 0));
		if(bitmap==null || srcRect==null) return;
		
		c.drawBitmap(bitmap, srcRect, destRect,paint);
		strokeRectCoords(c, Color.BLACK, destRect.left, destRect.top, destRect.right, destRect.bottom, 2);
	}
	

}
