/*
 * A touch-driven painting widget over a PaintablePage. Screen pointers pass through a
 * ZoomController into image coordinates and go, per ToolMode, to a BrushCanvas that buffers the
 * stroke. Pointer down, move and up run startStroke, continueStroke and endStroke, each reporting
 * through onStrokeUpdate. endStroke only flags the brush canvas; the next onDraw merges it into
 * the page's colour layer, pushes undo history and rebuilds drawingBitmap. overlayBitmap holds the
 * colour layer cut to any selection and is the source for water blending, fills and selections;
 * drawingBitmap holds colour plus line art for display.
 */
package app.coloring.fill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import app.coloring.page.PaintablePage;
import app.coloring.tool.BitmapHistory;
import app.coloring.tool.IntPair;
import com.k.coloringpages.AppState;
import libs.cache.OptionSlot;
import libs.math.MathUtils;
import libs.util.FileUtils;
import libs.screen.BaseWidget;
import libs.screen.Screen;
import libs.screen.Widget;
import libs.screen.ZoomController;

public abstract class PaintTool extends BaseWidget
{			
	// buffered rendering
	public BrushCanvas brushCanvas;
	
	// colors
	public int brushColor=Color.RED;
	/**
	 * Passed to fillWithColor as its selectMode, so it takes the same values 0 to 2.
	 */
	public int fillMode=0;
	public int selectMode=0;
	
	// painting operations
	public RectF viewRect;
	public RectF dstRect;
	/**
	 * Image crop copied from clipRect on every frame.
	 */
	private Rect srcRect;
	private Rect clipRect;
	boolean needsRedraw=false;
	public ToolMode mode=ToolMode.Select;
	public CursorStyle cursor=CursorStyle.None;
	
	// painting surface
	Bitmap overlayBitmap,drawingBitmap;
	Canvas overlayCanvas,drawingCanvas;
	BitmapHistory history;
	PaintablePage document;

	// canvas drawing mode
	int viewWidth,viewHeight;
	int bitmapWidth,bitmapHeight;
	float lastPointerX;
	float lastPointerY;
	float pointerX;
	float pointerY;
	/**
	 * Added to the screen pointer for Pen, AirBrush and Water so the painted point sits away from
	 * the finger; the other modes use the raw pointer.
	 */
	int handOffsetX;
	int handOffsetY;
	
	// eye candy
	Paint lineArtPaint,blackPen,whitePen;
	
	// pixel operations
	public ZoomController viewport;

	// touch action receiver
	boolean touchActive=false;
	/**
	 * Image position of the previous pointer, the start of each pen segment and of the
	 * move-distance checks.
	 */
	int lastCanvasX,lastCanvasY;
	int canvasX;
	int canvasY;
	
	
	public PaintTool(Screen screen,float w,float h,float margin,float zoom,PaintablePage document) 
	{
		super(screen,w,h);
		// save page document
		this.document=document;
		viewWidth=(int)w;
		viewHeight=(int)h;
		// pointer offset handling
		OptionSlot option=OptionSlot.findByKey(AppState.slotCache,"Pointer Offset");
		// Values 1 to 4 divide the view width by 18, 14, 11 or 8, moving the point up by the same
		// amount. With viewWidth 720 and value 2 the offset is 51 across and -51 down. Any other
		// value leaves both offsets at 0.
		if(option.value==0)
		{
			handOffsetX=0;
			handOffsetY=0;
		}
		else if(option.value==1)
		{
			handOffsetX=viewWidth/18;
			handOffsetY=-handOffsetX;
		}
		else if(option.value==2)
		{
			handOffsetX=viewWidth/14;
			handOffsetY=-handOffsetX;
		}
		else if(option.value==3)
		{
			handOffsetX=viewWidth/11;
			handOffsetY=-handOffsetX;
		}
		else if(option.value==4)
		{
			handOffsetX=viewWidth/8;
			handOffsetY=-handOffsetX;
		}
		// mirror the offset for the other hand
		option=OptionSlot.findByKey(AppState.slotCache,"Hand");
		// Value 1 moves the offset to the other side horizontally.
		if(option.value==1)
			handOffsetX=-handOffsetX;
		// cursor paints
		lineArtPaint=new Paint();
		blackPen=new Paint();
		blackPen.setStyle(Paint.Style.STROKE);
		blackPen.setColor(Color.BLACK);
		whitePen=new Paint();
		whitePen.setStyle(Paint.Style.STROKE);
		whitePen.setColor(Color.WHITE);
		// default brush settings
		this.penSettings=new IntPair(30,100);
		this.airBrushSettings=new IntPair(30,100);
		this.waterSettings=new IntPair(30,100);
		// allocate buffer once
		bitmapWidth=this.document.lineArt.getWidth();
		bitmapHeight=this.document.lineArt.getHeight();
		// The page's raw resource goes through unscramble and unpackBits to give the boundary mask
		// for BrushCanvas flood fills.
		byte[] data=FileUtils.readRawResource(this.getAppResources(),this.document.resourceId);
		this.document.unscramble(data);
		boolean mask[]=this.document.unpackBits(data);
		brushCanvas=new BrushCanvas(bitmapWidth,bitmapHeight,(int)margin,mask);
		overlayBitmap=Bitmap.createBitmap(bitmapWidth,bitmapHeight,android.graphics.Bitmap.Config.ARGB_8888);
		overlayCanvas=new Canvas(overlayBitmap);
		overlayCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		drawingBitmap=Bitmap.createBitmap(bitmapWidth,bitmapHeight,android.graphics.Bitmap.Config.ARGB_8888);
		drawingCanvas=new Canvas(drawingBitmap);
		drawingCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		// undo history
		history=new BitmapHistory(20+1,bitmapWidth,bitmapHeight);
		// push the initial state
		history.push(this.document.colorLayer);
		viewport=new ZoomController(new Rect(0,0,bitmapWidth,bitmapHeight),new RectF(0,0,viewWidth,viewHeight),100,800);
		viewport.setMargins(100,100);
		viewport.fitToHeight(zoom);
		// Sets viewRect and clipRect; onDraw copies them into dstRect and srcRect.
		updateViewport();
		// clipping bounds
		dstRect=new RectF();
		srcRect=new Rect();
		// set touch action listener
		setTouchHandler(new ToolTouchListener(this));
		// rebuild view
		this.refreshView();
	}
		
	/**
	 * Must run after mode, colour or brush settings change, since BrushCanvas only keeps what it
	 * was last given. Pen sets stroke width and colour, and AirBrush rebuilds the mask and colour.
	 * Water rebuilds only the mask because it samples colours from the picture.
	 */
	public void applyBrushSettings() 
	{
		// now lets draw on the buffer
		if(mode==ToolMode.Pen)
			brushCanvas.setBrushParams(penSettings,brushColor);
		else if(mode==ToolMode.Water)
			brushCanvas.computeFalloffMask(waterSettings);
		else if(mode==ToolMode.AirBrush)
			brushCanvas.updateBrush(airBrushSettings,brushColor);
	}
	
	/**
	 * Bucket, Select and Hand leave canvasX/canvasY as they were; Bucket and Select compute them
	 * on pointer up.
	 */
	public boolean onPointerDown() 
	{
		if(mode==ToolMode.Pen)
		{
			canvasX=(int)viewport.screenToImageX(pointerX+handOffsetX);
			canvasY=(int)viewport.screenToImageY(pointerY+handOffsetY);
		}
		else if(mode==ToolMode.AirBrush)
		{
			canvasX=(int)viewport.screenToImageX(pointerX+handOffsetX);
			canvasY=(int)viewport.screenToImageY(pointerY+handOffsetY);
		}
		else if(mode==ToolMode.Water)
		{
			canvasX=(int)viewport.screenToImageX(pointerX+handOffsetX);
			canvasY=(int)viewport.screenToImageY(pointerY+handOffsetY);
		}
		else if(mode==ToolMode.PickColor)
		{
			canvasX=(int)viewport.screenToImageX(pointerX);
			canvasY=(int)viewport.screenToImageY(pointerY);
		}
		return startStroke();
	}
	
	public abstract void onStrokeUpdate(int action,int x,int y);

	/**
	 * Action codes 100, 101 and 102 mark down, move and up. A negative coordinate c is sent as
	 * 10000-c, e.g. -5 becomes 10005, so the values stay non-negative.
	 */
	public boolean startStroke() 
	{
		// notify touch down
		onStrokeUpdate(100,canvasX<0?10000-canvasX:canvasX,canvasY<0?10000-canvasY:canvasY);
		if(mode==ToolMode.Pen)
		{
			cursor=CursorStyle.Brush;
			// Refreshes the overlay from the colour layer, trimmed to any selection, before the
			// stroke starts.
			renderOverlay();
			brushCanvas.loadPixels(overlayBitmap);
			// paint the first dot
			brushCanvas.drawStrokeLine(canvasX,canvasY,canvasX,canvasY);					
		}		
		else if(mode==ToolMode.AirBrush)
		{
			cursor=CursorStyle.Brush;
			renderOverlay();
			brushCanvas.loadPixels(overlayBitmap);
			// paint the first dot
			brushCanvas.stampBrush(canvasX,canvasY);					
		}
		else if(mode==ToolMode.Water)
		{
			cursor=CursorStyle.Brush;
			renderOverlay();
			// Water skips loadPixels because blendPixelsAt reads the source region itself.
			brushCanvas.blendPixelsAt(overlayBitmap,canvasX,canvasY);			
		}
		else if(mode==ToolMode.Bucket)
		{
			cursor=CursorStyle.Spot;
		}
		else if(mode==ToolMode.Select)
		{
			cursor=CursorStyle.Spot;
		}
		else if(mode==ToolMode.PickColor)
		{	
			cursor=CursorStyle.Spot;
			// An out-of-bounds tap returns before touchActive is set, so the following move and up
			// events are ignored.
			if(canvasX>=0 && canvasY>=0 && canvasX<document.colorLayer.getWidth() && canvasY<document.colorLayer.getHeight())
				brushColor=document.colorLayer.getPixel(canvasX,canvasY);
			else
				return true;
		}								
		// consume touch event
		touchActive=true;
		return true;
	}




	public IntPair penSettings,airBrushSettings,waterSettings;
	
	/**
	 * The touch listener updates lastPointerX/Y only when this returns true. A skipped move
	 * therefore keeps the old anchor, and distance builds up until the threshold is passed.
	 */
	public boolean onPointerMove() 
	{
		// only while a stroke is active
		if(touchActive)
		{	
			if(mode==ToolMode.Pen)
			{
				canvasX=(int)viewport.screenToImageX(pointerX+handOffsetX);
				canvasY=(int)viewport.screenToImageY(pointerY+handOffsetY);
				lastCanvasX=(int)viewport.screenToImageX(lastPointerX+handOffsetX);
				lastCanvasY=(int)viewport.screenToImageY(lastPointerY+handOffsetY);
			}
			else if(mode==ToolMode.AirBrush)
			{
				canvasX=(int)viewport.screenToImageX(pointerX+handOffsetX);
				canvasY=(int)viewport.screenToImageY(pointerY+handOffsetY);
				lastCanvasX=(int)viewport.screenToImageX(lastPointerX+handOffsetX);
				lastCanvasY=(int)viewport.screenToImageY(lastPointerY+handOffsetY);
			}
			else if(mode==ToolMode.Water)
			{
				canvasX=(int)viewport.screenToImageX(pointerX+handOffsetX);
				canvasY=(int)viewport.screenToImageY(pointerY+handOffsetY);
				lastCanvasX=(int)viewport.screenToImageX(lastPointerX+handOffsetX);
				lastCanvasY=(int)viewport.screenToImageY(lastPointerY+handOffsetY);
			}
			else if(mode==ToolMode.PickColor)
			{
				canvasX=(int)viewport.screenToImageX(pointerX);
				canvasY=(int)viewport.screenToImageY(pointerY);
			}										
			return continueStroke();
		}
		return false;
	}
	
	public boolean continueStroke() 
	{
		if(touchActive)
		{
			onStrokeUpdate(101,canvasX<0?10000-canvasX:canvasX,canvasY<0?10000-canvasY:canvasY);
			// paint line
			if(mode==ToolMode.Pen)
			{
				brushCanvas.drawStrokeLine(canvasX,canvasY,lastCanvasX,lastCanvasY);										
			}
			else if(mode==ToolMode.AirBrush)
			{
				// AirBrush needs the rounded-up distance to exceed 5% of the brush size: at size
				// 30 the limit is 1.5, so a 1-pixel move is skipped and a 2-pixel move stamps.
				// Water needs more than 20% (6 pixels at size 30).
				float diffX=canvasX-lastCanvasX;
				float diffY=canvasY-lastCanvasY;
				// skip if the pointer moved too little
				if(MathUtils.ceilDouble(Math.sqrt(diffX*diffX+diffY*diffY))<=airBrushSettings.x*0.05f)
					return false;
				brushCanvas.stampBrush(canvasX,canvasY);										
			}
			else if(mode==ToolMode.Water)
			{
				float diffX=canvasX-lastCanvasX;
				float diffY=canvasY-lastCanvasY;
				// skip if the pointer moved too little
				if(Math.sqrt(diffX*diffX+diffY*diffY)<=waterSettings.x*0.2f)
					return false;
				brushCanvas.blendPixelsAt(overlayBitmap,canvasX,canvasY);										
			}
			else if(mode==ToolMode.Hand)
			{						
				// drag the viewport
				viewport.panHorizontally(pointerX-lastPointerX);
				viewport.panVertically(pointerY-lastPointerY);
				updateViewport();
			}
			else if(mode==ToolMode.PickColor)
			{	
				if(canvasX>=0 && canvasY>=0 && canvasX<document.colorLayer.getWidth() && canvasY<document.colorLayer.getHeight())
					brushColor=document.colorLayer.getPixel(canvasX,canvasY);
				else
					return true;
			}										
			// consume touch event
			return true;
		}
		return false;

	}


	/**
	 * Pen, AirBrush and Water keep the position from their last move, so the stroke ends where it
	 * was last drawn.
	 */
	public boolean onPointerUp() 
	{
		if(touchActive)
		{
			// set bucket coordinates
			if(mode==ToolMode.Bucket)
			{
				canvasX=(int)viewport.screenToImageX(pointerX);
				canvasY=(int)viewport.screenToImageY(pointerY);
			}
			else if(mode==ToolMode.Select)
			{
				canvasX=(int)viewport.screenToImageX(pointerX);
				canvasY=(int)viewport.screenToImageY(pointerY);
			}
			else if(mode==ToolMode.PickColor)
			{
				canvasX=(int)viewport.screenToImageX(pointerX);
				canvasY=(int)viewport.screenToImageY(pointerY);
			}										
			return endStroke();
		}
		return false;

	}

	/**
	 * Clears touchActive first so a repeated call does nothing.
	 */
	public boolean endStroke() 
	{
		if(touchActive)
		{
			touchActive=false;
			onStrokeUpdate(102,canvasX<0?10000-canvasX:canvasX,canvasY<0?10000-canvasY:canvasY);
			cursor=CursorStyle.None;
			if(mode==ToolMode.Pen)
			{						
				// A selection exists, so onDraw must trim the stroke to it before merging.
				if(brushCanvas.brushSelection.state!=FloodFill.STATE_READY)
					brushCanvas.needsFlush=true;
				brushCanvas.hasPendingCommit=true;
			}
			else if(mode==ToolMode.AirBrush)
			{
				if(brushCanvas.brushSelection.state!=FloodFill.STATE_READY)
					brushCanvas.needsFlush=true;
				brushCanvas.hasPendingCommit=true;
			}
			else if(mode==ToolMode.Water)
			{
				if(brushCanvas.brushSelection.state!=FloodFill.STATE_READY)
					brushCanvas.needsFlush=true;
				brushCanvas.hasPendingCommit=true;
			}
			else if(mode==ToolMode.Bucket)
			{
				if(canvasX>=0 && canvasY>=0 && canvasX<document.colorLayer.getWidth() && canvasY<document.colorLayer.getHeight())
				{
					renderOverlay();
					// fillMode is passed as selectMode, so 0, 1 and 2 choose the fill mode
					// in applySelection.
					brushCanvas.fillWithColor(overlayBitmap,canvasX,canvasY,brushColor,fillMode);
					// commit on next draw
					brushCanvas.hasPendingCommit=true;
				}
				else
					return true;
			}			
			else if(mode==ToolMode.Select)
			{														
				// tapping with an active selection clears it
				if(brushCanvas.brushSelection.state!=FloodFill.STATE_READY)
				{
					undoSelection();
					// trigger ui update
					return true;
				}
				else if(canvasX>=0 && canvasY>=0 && canvasX<document.colorLayer.getWidth() && canvasY<document.colorLayer.getHeight())
				{
					// update overlay
					renderOverlay();
					// select region
					brushCanvas.applySelection(overlayBitmap,canvasX,canvasY,selectMode,true);
					// redraw
					needsRedraw=true;
				}
				else
					return true;
			}
			else if(mode==ToolMode.Hand)
			{						
				// drag the viewport
				viewport.panHorizontally(pointerX-lastPointerX);
				viewport.panVertically(pointerY-lastPointerY);
				updateViewport();
			}
			else if(mode==ToolMode.PickColor)
			{
				if(canvasX>=0 && canvasY>=0 && canvasX<document.colorLayer.getWidth() && canvasY<document.colorLayer.getHeight())
					brushColor=document.colorLayer.getPixel(canvasX,canvasY);
				else
					return true;
			}										
			// consume touch event
			return true;
		}
		return false;
	}
		
	/**
	 * Pending work is merged in a fixed order. The pixel array is uploaded, then the stroke is
	 * trimmed to the selection and drawn onto the page at brushPaint's alpha. After that the
	 * buffer is reset and the result is pushed to history. Resetting before the merge would lose
	 * the stroke.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{		
		int radius=0;
		if(brushCanvas.hasPendingCommit)
		{
			// upload airbrush and water pixels not yet shown, so a quick dot is kept
			brushCanvas.commitPending();
			if(brushCanvas.needsFlush)
				brushCanvas.flushToCanvas();
			// commit to document 
			document.colorCanvas.drawBitmap(brushCanvas.bitmap,0,0,brushCanvas.brushPaint);
			// reset brush canvas to next stroke
			brushCanvas.reset();
			// refresh backup
			history.push(document.colorLayer);
			// rebuild window buffer			
			needsRedraw=true;
		}		
		// something changed 
		if(needsRedraw)
		{
			refreshView();
			// got redrawn
			needsRedraw=false;
		}
		// Copied each frame because updateViewport may replace clipRect and viewRect at any time.
		srcRect.set(clipRect);
		dstRect.set(viewRect);						
		// background
		canvas.drawColor(-7511);
		// color layer with line art
		canvas.drawBitmap(drawingBitmap,srcRect,dstRect,null);
		// draw the stroke in progress
		if(!brushCanvas.isEmpty())
		{
			brushCanvas.commitPending();
			// Draws the unmerged stroke on top with brushPaint so the preview matches the opacity
			// used when merging.
			canvas.drawBitmap(brushCanvas.bitmap,srcRect,dstRect,brushCanvas.brushPaint);
		}
		// crosshair
		if(cursor==CursorStyle.Spot)
		{
			// The crosshair spans 10 image pixels, scaled to screen length.
			int size=(int)(viewport.scaleImageLength(10)/2.0f);
			canvas.drawLine(pointerX-size,pointerY,size+pointerX,pointerY,blackPen);
			canvas.drawLine(pointerX,pointerY-size,pointerX,size+pointerY,blackPen);
		}
		else if(cursor==CursorStyle.Brush)
		{
			if(mode==ToolMode.Pen)
				radius=(int)((viewport.scaleImageLength(penSettings.x))/2.0f);
			else if(mode==ToolMode.AirBrush)
				radius=(int)((viewport.scaleImageLength(airBrushSettings.x))/2.0f);
			else if(mode==ToolMode.Water)
				radius=(int)((viewport.scaleImageLength(waterSettings.x))/2.0f);
			// outlined brush circle
			float x=viewport.imageToScreenX(canvasX);
			float y=viewport.imageToScreenY(canvasY);
			canvas.drawCircle(x,y,radius,blackPen);
			// The white ring is drawn one pixel inside the black one so the outline shows on both
			// light and dark colours.
			radius--;
			canvas.drawCircle(x,y,radius,whitePen);
		}																					
	}

	public void clearDocument()
	{
		// clear color layer to white
		document.colorCanvas.drawColor(Color.WHITE);
		// refresh window surface
		needsRedraw=true;
	}

	/**
	 * Rebuilds drawingBitmap from the colour layer with line art over it, plus the rendered
	 * selection when its state is STATE_DONE.
	 */
	public void refreshView() 
	{
		// color layer
		drawingCanvas.drawBitmap(document.colorLayer,0,0,null);
		// blend lines into color on live
		drawingCanvas.drawBitmap(document.lineArt,0,0,lineArtPaint);
		// selection overlay
		if(brushCanvas.brushSelection.state==FloodFill.STATE_DONE)
			drawingCanvas.drawBitmap(brushCanvas.brushSelection.bitmap,0,0,null);
	}
	
	/**
	 * Produces the colour layer trimmed to any selection; callers use it as the source for fills,
	 * selections and water blending.
	 */
	public void renderOverlay() 
	{
		// erase 
		overlayCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		// color layer
		overlayCanvas.drawBitmap(document.colorLayer,0,0,null);
		// cut out selection
		brushCanvas.drawOverlay(overlayCanvas);		
	}


	public void onZoomChanged(Widget view,float factor) 
	{
		// zoom
		viewport.zoomBy(factor);
		// correct destination slice coordinates
		updateViewport();
	}

	/**
	 * Must follow any viewport change, or onDraw keeps using the old crop.
	 */
	public void updateViewport() 
	{
		// destination window
		viewRect=viewport.getDestRect();
		// compute source crop ( image )
		clipRect=viewport.getSourceRect();
	}

	public void undo() 
	{
		// restore previous state
		history.undo(document.colorCanvas);
		// trigger ui update
		needsRedraw=true;
	}

	public void redo() 
	{
		// use the backup buffer to refresh live content
		history.redo(document.colorCanvas);
		// trigger ui update
		needsRedraw=true;
	}

	public void undoSelection() 
	{
		// discard any selection ( countour )
		brushCanvas.clearSelection();
		// trigger ui update
		needsRedraw=true;
	}

	/**
	 * Any state other than STATE_READY counts, STATE_ERROR included.
	 */
	public boolean isSelectionActive() 
	{
		return brushCanvas.brushSelection.state!=FloodFill.STATE_READY;
	}

	/**
	 * Releases every bitmap and buffer; the tool cannot draw afterwards.
	 */
	@Override
	public void onRecycle() 
	{
		super.onRecycle();
		// overlay surface
		overlayBitmap.recycle();
		drawingBitmap.recycle();
		overlayBitmap=null;
		drawingBitmap=null;
		overlayCanvas=null;
		drawingCanvas=null;
		brushCanvas.release();
		brushCanvas=null;
		// undo history
		history.clear();
		history=null;
		// viewport 
		viewport=null;
		clipRect=null;
		viewRect=null;
		// painting brush
		penSettings=null;
		waterSettings=null;
		airBrushSettings=null;
		lineArtPaint=null;
	}

	/**
	 * Sets the previous image position directly, bypassing the viewport and hand offset, before
	 * calling continueStroke.
	 */
	public void setLastCanvasPosition(int x, int y) 
	{
		lastCanvasX=x;
		lastCanvasY=y;
	}

	/**
	 * Sets the image position directly, bypassing the viewport and hand offset, before calling
	 * startStroke, continueStroke or endStroke.
	 */
	public void setCanvasPosition(int x, int y) 
	{
		canvasX=x;
		canvasY=y;
	}
	
}
