/*
 * Buffers one stroke or fill on an off-screen ARGB bitmap before PaintTool merges it into the
 * page. Pen lines are drawn straight onto the bitmap through its canvas. Airbrush stamps and water
 * blends write into the pixels array instead, and setting renderedPixels marks that array for
 * upload by commitPending. A FloodFill built over the boundary mask holds the current selection,
 * and fills and overlays read its pixels and state. PaintTool.onDraw calls commitPending,
 * optionally flushToCanvas, draws bitmap onto the page and then reset, so the arrays and bitmap
 * start blank for each stroke.
 */
package app.coloring.fill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.coloring.tool.IntPair;

public class BrushCanvas
{
	static int DEFAULT_MARGIN=2;
	
	public Bitmap bitmap;
	Canvas canvas;

	/**
	 * eraserPaint (DST_OUT) removes destination pixels under opaque source pixels. maskPaint
	 * (DST_IN) keeps the destination only where the source is opaque. tintPaint (SRC_IN) paints
	 * its colour only where the destination already has alpha.
	 */
	Paint eraserPaint,maskPaint,tintPaint;
	Paint brushPaint;
	Paint strokePaint;
	
	int width,height;
	
	/**
	 * The stroke being built, row-major with index y*width+x; the alpha byte holds coverage.
	 */
	int[] pixels;
	/**
	 * Scratch copy of a source bitmap, laid out the same way so one index addresses the same pixel
	 * in both arrays.
	 */
	int[] pixelsBuffer;
	FloodFill brushSelection;
	
	int brushSize;
	/**
	 * Coverage from 0 to 255 per brush cell, indexed [x][y].
	 */
	int[][] falloffMask;
	
	public BrushCanvas(int width,int height,int margin,boolean[] mask)
	{
		// falloffMask is allocated at margin+1 cells per side, so the brush size later given to
		// updateBrush or computeFalloffMask must not exceed that.
		int size=margin+1;
		this.width=width;
		this.height=height;
		bitmap=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		canvas=new Canvas(bitmap);
		canvas.save();
		eraserPaint=new Paint();
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		maskPaint=new Paint();
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		tintPaint=new Paint();
		tintPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		pixelsBuffer=new int[this.width*this.height];
		pixels=new int[this.width*this.height];
		brushSelection=new FloodFill(this.width,this.height);
		brushSelection.setBoundary(mask);
		brushSize=size;
		falloffMask=new int[size][size];
		brushPaint=new Paint();
		strokePaint=new Paint();
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStyle(Paint.Style.STROKE);
		// Clears both arrays and the bitmap and drops any pending upload.
		reset();
	}

	public void reset() 
	{
		// reset data
		renderedPixels=null;
		isPristine=true;
		hasPendingCommit=false;
		needsFlush=false;		
		for(int i=pixelsBuffer.length-1;i>=0;i--)
		{
			// Zero alpha is what stampBrush and compositePixel treat as "not yet painted"; only
			// the alpha byte matters here.
			pixelsBuffer[i]=0x00FFFFFF;
			pixels[i]=0x00FFFFFF;
		}
		// CLEAR mode empties the bitmap to transparent whatever it held.
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
	}

	
	public void setBrushParams(IntPair params,int color) 
	{
		strokePaint.setStrokeWidth(params.x);
		strokePaint.setColor(color);
		// params.y is a percentage scaled to alpha by integer division, e.g. 50 gives 50*255/100 =
		// 127.
		brushPaint.setAlpha(params.y*255/100);	
	}

	int color;
	int ix,iy;
	float dx,dy;
	double distance;
	
	/**
	 * Builds a cone-shaped falloff mask for brushSize = params.x and stores the airbrush colour.
	 * Cells are measured from their top-left corner to the point halfSize. For size 4 (halfSize
	 * 2), cell (2,2) is at distance 0 and gets 255, cell (3,2) is at distance 1 and gets
	 * round(0.5*255) = 128, and cell (0,0) is about 2.83 away, past the radius, so it gets 0.
	 */
	public void updateBrush(IntPair params,int c) 
	{
		// radial falloff mask
		brushPaint.setAlpha(params.y*255/100);	
		brushSize=params.x;
		float halfSize=(brushSize/2.0f);
		for(int mx=0;mx<brushSize;mx++)
			for(int my=0;my<brushSize;my++)
			{
				dx=mx-halfSize;
				dy=my-halfSize;
				distance=Math.sqrt(dx*dx+dy*dy);
				if(distance-halfSize>=0)
					falloffMask[mx][my]=0;
				else
				{
					float opacity=(float)(1.0-distance/halfSize);
					falloffMask[mx][my]=Math.round(opacity*255.0f*1.0f);
				}
			}
		// brush color
		this.color=c;
	}

	/**
	 * Same mask as updateBrush, but the stored colour is left untouched because water blending
	 * takes its colour from the picture.
	 */
	public void computeFalloffMask(IntPair params) 
	{
		// radial falloff mask
		brushPaint.setAlpha(params.y*255/100);	
		brushSize=params.x;
		float halfSize=(brushSize/2.0f);
		for(int mx=0;mx<brushSize;mx++)
			for(int my=0;my<brushSize;my++)
			{
				dx=mx-halfSize;
				dy=my-halfSize;
				distance=Math.sqrt(dx*dx+dy*dy);
				if(distance-halfSize>=0)
					falloffMask[mx][my]=0;
				else
				{
					float opacity=(float)(1.0-distance/halfSize);
					falloffMask[mx][my]=Math.round(opacity*255.0f*1.0f);
				}
			}
	}	
	
	/**
	 * The round cap makes the zero-length line sent by startStroke show as a dot. Clearing
	 * isPristine makes isEmpty report false so onDraw shows the line.
	 */
	public void drawStrokeLine(int x0,int y0,int x1,int y1) 
	{
		canvas.drawLine(x0,y0,x1,y1,strokePaint);
		isPristine=false;
	}

	int left,top;
	int clipWidth,clipHeight;
	
	/**
	 * Centres the mask on (x0,y0) by shifting it back half a brush. Each covered pixel keeps the
	 * larger of its stored alpha and the mask value, so overlapping stamps in one stroke never
	 * build past the mask peak. The RGB is always replaced with the current colour: a pixel at
	 * alpha 100 under a mask value of 80 stays at 100 but takes the new colour. The alpha of the
	 * brush colour is not used.
	 */
	public void stampBrush(int x0,int y0)
	{
		try
		{
			x0=x0-brushSize/2;
			y0=y0-brushSize/2;
				
			colorAlpha=(color>>24)&0xFF;
			colorRed=(color>>16)&0xFF;
			colorGreen=(color>>8)&0xFF;
			colorBlue=color&0xFF;
			
			for(ix=brushSize-1;ix>=0;ix--)
			{							
				// Columns outside the image are skipped here; rows are checked in the inner test.
				if(ix+x0>=0 && ix+x0<width)
				{
					for(iy=brushSize-1;iy>=0;iy--)
					{
						// mask should have value
						if(falloffMask[ix][iy]>0 && iy+y0>=0 && iy+y0<height)
						{									
							pixelIndex=((iy+y0)*width)+(ix+x0);
							// difuminado de bordes
							int value=pixels[pixelIndex];									
							int alpha=falloffMask[ix][iy];
							int stored=(value>>24)&0xFF;
							if(alpha>=stored)
								stored=alpha;								
							pixels[pixelIndex]=Color.argb(stored,colorRed,colorGreen,colorBlue);
						}
					}
				}
			}
			// Points renderedPixels at the array so commitPending uploads it and isEmpty turns
			// false.
			renderedPixels=pixels;
		}
		catch(Exception ex){}
	}
	
	/**
	 * Water smudge. The brush square is clipped to the image, and the backdrop there is read from
	 * source. Each pixel's stroke is composited over the backdrop, and the RGB of the results that
	 * are not transparent is averaged. That average is then blended into the stroke under the
	 * falloff mask. If every composite is transparent, the stroke is left as it was.
	 */
	public void blendPixelsAt(Bitmap source,int x0,int y0)
	{
		try
		{
			x0=x0-brushSize/2;
			y0=y0-brushSize/2;
	
			// original pixel sampling
			left=x0;
			top=y0;
			clipWidth=brushSize;
			clipHeight=brushSize;
			// Clipping example: with width 100, brushSize 10 and left 95, clipWidth becomes 5
			// (columns 95 to 99); with left -3 it becomes 7 starting at 0.
			if(left<0)
			{
				clipWidth=clipWidth+left;
				left=0;
			}
			else if(left+brushSize>=width)
				clipWidth=width-left;
			if(top<0)
			{
				clipHeight=clipHeight+top;
				top=0;
			}
			else if(top+brushSize>=height)
				clipHeight=height-top;
			
			// raw backdrop and payload pixels
			source.getPixels(pixelsBuffer,left+(top*width),width,left,top,clipWidth,clipHeight);
	
			// These fields are shared with stampBrush and blendColor callers, so they are reset
			// before summing.
			pixelCount=0;
			colorRed=0;
			colorGreen=0;
			colorBlue=0;
			colorAlpha=0;
			for(ix=left;ix<left+clipWidth;ix++)
			{
				for(iy=top;iy<top+clipHeight;iy++)
				{
					blendedColor=compositePixel(pixelsBuffer[(iy*width)+ix],pixels[(iy*width)+ix]);
					// bucket the result depending on transparency
					colorAlpha=(blendedColor>>24)&0xFF;
					if(colorAlpha!=0)
					{
						colorRed+=(blendedColor>>16)&0xFF;
						colorGreen+=(blendedColor>>8)&0xFF;
						colorBlue+=blendedColor&0xFF;
						pixelCount++;
					}
				}
			}
			// average the painted colors under the brush
			if(pixelCount>0)
			{
				// Integer division truncates each channel average.
				colorRed=colorRed/pixelCount;
				colorGreen=colorGreen/pixelCount;
				colorBlue=colorBlue/pixelCount;
				for(ix=brushSize-1;ix>=0;ix--)
				{							
					if(ix+x0>=0 && ix+x0<width)
					{
						for(iy=brushSize-1;iy>=0;iy--)
						{
							// mask should have value within range
							if(falloffMask[ix][iy]>0 && iy+y0>=0 && iy+y0<height)
							{
								pixelIndex=((iy+y0)*width)+(ix+x0);
								// blend the averaged color into the stroke
								int value=pixels[pixelIndex];
								int alpha=falloffMask[ix][iy];
								// Mixes the averaged colour over the current stroke pixel with the
								// mask value as its weight.
								int colorBlended=blendColor(value,alpha,colorRed,colorGreen,colorBlue);														
								pixels[pixelIndex]=colorBlended;
							}
						}
					}
				}
			}
			renderedPixels=pixels;
		}
		catch(Exception ex){}
	}

	/**
	 * selectMode 0 floods from the tap against the boundary mask set in the constructor. Modes 1
	 * and 2 work from the tapped colour of source.
	 */
	public void applySelection(Bitmap source,int x0,int y0,int selectMode,boolean execute)
	{
		if(selectMode==0)
		{
			brushSelection.reset(true);
			brushSelection.floodFillRegion(x0,y0,Color.WHITE);
		}		
		else if(selectMode==1)
		{
			// read colorlayer into color pixels
			source.getPixels(pixelsBuffer,0,width,0,0,width, height);
			// pick a marker that differs from the tapped color
			int mask=((Color.WHITE==pixelsBuffer[x0+(y0*width)])?-2:Color.WHITE);
			// execute fill containment
			brushSelection.reset(true);
			// originalColors points at pixelsBuffer only for this call and is cleared after it.
			// The marker is -2 when the tapped pixel is opaque white, so the marker never equals
			// the colour being matched.
			brushSelection.originalColors=pixelsBuffer;
			brushSelection.replaceColor(pixelsBuffer[x0+(y0*width)],mask);
			brushSelection.originalColors=null;
		}
		else if(selectMode==2)
		{
			// read colorlayer into color pixels
			source.getPixels(pixelsBuffer,0,width,0,0,width, height);
			// pick a marker that differs from the tapped color
			int mask=((Color.WHITE==pixelsBuffer[x0+(y0*width)])?-2:Color.WHITE);
			// execute fill containment
			brushSelection.reset(true);
			brushSelection.originalColors=pixelsBuffer;
			brushSelection.floodFillColor(x0,y0,pixelsBuffer[x0+(y0*width)],mask);
			brushSelection.originalColors=null;
		}
		// Without execute the mask is not rendered and the state is set to STATE_ERROR. That state
		// is neither READY nor DONE: fillWithColor uses brushSelection.pixels directly and then
		// clears the selection.
		if(execute)
			brushSelection.render();
		else
		{
			brushSelection.state=FloodFill.STATE_ERROR;
		}
	}
	
	/**
	 * Scratch fields shared by the pixel loops; the methods that use them are not reentrant.
	 */
	int pixelIndex;
	int blendedColor;
	int pixelCount;
	int colorAlpha;
	int colorRed;
	int colorGreen;
	int colorBlue;	
	/**
	 * Non-null means pixels holds stroke data not yet copied into bitmap.
	 */
	int[] renderedPixels=null;
	/**
	 * True from reset until anything is drawn into bitmap.
	 */
	private boolean isPristine=true;
	/**
	 * Set by PaintTool.endStroke; onDraw then merges bitmap into the page.
	 */
	public boolean hasPendingCommit=false;
	/**
	 * Set when a selection exists, so onDraw cuts the stroke to the selection before merging.
	 */
	public boolean needsFlush=false;
	
	/**
	 * Loads the selection mask into bitmap, then a SRC_IN rectangle recolours only its
	 * non-transparent pixels to color. A selection already in STATE_DONE limits the fill and is
	 * kept, and x0, y0 and selectMode are ignored then. Otherwise a region is computed from the
	 * tap and cleared afterwards.
	 */
	public void fillWithColor(Bitmap source,int x0,int y0,int color,int selectMode)
	{
		// The fill is always merged at full opacity, whatever alpha an earlier brush left on
		// brushPaint.
		brushPaint.setAlpha(255);
		// selection already rendered: fill inside it
		if(brushSelection.state==FloodFill.STATE_DONE)
		{			
			// fill container defined
			tintPaint.setColor(color);
			// transform bitmap to canvas
			bitmap.setPixels(brushSelection.pixels,0,width,0,0,width,height);
			// paint into display surface once more 
			canvas.drawRect(0,0,width,height,tintPaint);
		}
		else if(brushSelection.state!=FloodFill.STATE_DONE)
		{
			// compute the region to fill
			applySelection(source,x0,y0,selectMode,false);
			// fill container defined
			tintPaint.setColor(color);
			// transform bitmap to canvas
			bitmap.setPixels(brushSelection.pixels,0,width,0,0,width,height);
			// paint into display surface 
			canvas.drawRect(0,0,width,height,tintPaint);
			// wipeout selection
			clearSelection();
		}
		// now its flushed
		renderedPixels=null;
		// renderedPixels is cleared so commitPending cannot overwrite the tint with stroke pixels.
		// isPristine is cleared so isEmpty reports false.
		isPristine=false;
	}
	
	/**
	 * While any selection exists, DST_IN keeps only the target pixels under the selection's opaque
	 * area. Outside a selection the target is left untouched.
	 */
	public void drawOverlay(Canvas canvas) 
	{
		// transform bitmap to canvas
		if(brushSelection.state!=FloodFill.STATE_READY)
			canvas.drawBitmap(brushSelection.pixels,0,width,0,0,width,height,true,maskPaint);
	}

	
	/**
	 * Copies the whole source into pixelsBuffer at matching indices.
	 */
	public void loadPixels(Bitmap source) 
	{
		// load pixels 
		source.getPixels(pixelsBuffer,0,width,0,0,width, height);
	}


	public void clearSelection() 
	{
		// remove selection mask
		brushSelection.reset(true);
	}

	
	/**
	 * Source-over of (inRed, inGreen, inBlue) at weight alpha onto colorLive. Alpha 255 replaces
	 * the pixel, 0 returns it unchanged, and a transparent colorLive takes the input colour at
	 * that alpha. Example: pure red at 128 over opaque blue gives red 128, blue round(255*127/255)
	 * = 127 and alpha 128+127 = 255.
	 */
	public int blendColor(int colorLive,int alpha,int inRed,int inGreen,int inBlue) 
	{
		if(alpha==255)
			colorLive=Color.argb(alpha,inRed,inGreen,inBlue);
		else if(alpha!=0)
		{
			int outAlpha=(colorLive>>24)&0xFF;
			int outRed=(colorLive>>16)&0xFF;
			int outGreen=(colorLive>>8)&0xFF;
			int outBlue=colorLive&0xFF;
			// there's live color ( it was painted ) 
			if(outAlpha!=0)
			{
				inRed=Math.round(((float)inRed*alpha)/255)+Math.round(((float)outRed*(255-alpha))/255);
				inGreen=Math.round(((float)inGreen*alpha)/255)+Math.round(((float)outGreen*(255-alpha))/255);
				inBlue=Math.round(((float)inBlue*alpha)/255)+Math.round(((float)outBlue*(255-alpha))/255);
				alpha=alpha+Math.round(((float)outAlpha*(255-alpha))/255);
			}
			colorLive=Color.argb(alpha,inRed,inGreen,inBlue);
		}
		return colorLive;
	}

	/**
	 * Same source-over rule with the stroke pixel over the backdrop. Opaque stroke pixels win
	 * outright, and transparent ones leave the backdrop as it is.
	 */
	public int compositePixel(int livePixelColor,int brushPixelColor) 
	{
		// filter by alpha if its 255 it means the color is added onto content
		int alpha=(brushPixelColor>>24)&0xFF;
		if(alpha!=255)
		{
			// do not touch content
			if(alpha==0)
				brushPixelColor=livePixelColor;
			else
			{
				// blend the stroke over the backdrop
				int backdropAlpha=(livePixelColor>>24)&0xFF;
				int backdropRed=(livePixelColor>>16)&0xFF;
				int backdropGreen=(livePixelColor>>8)&0xFF;
				int backdropBlue=livePixelColor&0xFF;
				int surfaceRed=(brushPixelColor>>16)&0xFF;
				int surfaceGreen=(brushPixelColor>>8)&0xFF;
				int surfaceBlue=brushPixelColor&0xFF;
				// backdrop has color
				if(backdropAlpha!=0)
				{
					surfaceRed=Math.round(((float)surfaceRed*alpha)/255)+Math.round(((float)backdropRed*(255-alpha))/255);
					surfaceGreen=Math.round(((float)surfaceGreen*alpha)/255)+Math.round(((float)backdropGreen*(255-alpha))/255);
					surfaceBlue=Math.round(((float)surfaceBlue*alpha)/255)+Math.round(((float)backdropBlue*(255-alpha))/255);
					alpha=alpha+Math.round(((float)backdropAlpha*(255-alpha))/255);
				}
				brushPixelColor=Color.argb(alpha,surfaceRed,surfaceGreen,surfaceBlue);
			}
		}
		return brushPixelColor;
	}	
	/**
	 * Recycles the bitmap and drops every buffer, so no other method may be called afterwards.
	 */
	public void release() 
	{
		renderedPixels=null;
		bitmap.recycle();
		bitmap=null;
		canvas=null;
		brushSelection.release();
		brushSelection=null;
		pixels=null;
		pixelsBuffer=null;
		falloffMask=null;
		brushPaint=null;
		eraserPaint=null;
		maskPaint=null;
		tintPaint=null;
		strokePaint=null;
		java.lang.System.gc();
	}

	/**
	 * True only if nothing waits for upload and nothing has been drawn since reset.
	 */
	public boolean isEmpty() 
	{
		return renderedPixels==null && isPristine;
	}

	/**
	 * setPixels replaces every pixel of bitmap with the array. Pen lines never set renderedPixels,
	 * so this upload applies to airbrush and water strokes.
	 */
	public void commitPending() 
	{
		if(renderedPixels!=null)
		{
			int[] toWrite=renderedPixels;
			// Cleared first so repeated onDraw calls upload a stroke only once.
			renderedPixels=null;
			bitmap.setPixels(toWrite,0,width,0,0,width,height);
			isPristine=false;
		}
	}

	/**
	 * Runs drawOverlay on its own canvas, trimming the buffered stroke to the active selection.
	 */
	public void flushToCanvas() 
	{
		drawOverlay(canvas);
	}
	
}
