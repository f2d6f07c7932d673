package com.k.coloringpages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.io.File;

import app.coloring.page.PaintablePage;
import libs.util.FileUtils;
import libs.screen.LiveWallpaper;

/**
 * Live wallpaper that scrolls exported images right to left in two slots, each placed after the
 * other.
 */
public class Service_MyWallPaper extends LiveWallpaper {
	Paint paint;
	Bitmap[] bitmaps;
	Rect[] rects;
	RectF[] slotBounds;
	
	String[] fileNames;
	int fileIndex = 0;
	
	long scrollDurationMs = 10000; // time to scroll across the whole width of the screen
	long lastFrameTime = 0;
	long currentTime = 0;
	
	@Override
	public void onInit() {
		bitmaps = new Bitmap[2];
		rects = new Rect[bitmaps.length];
		slotBounds = new RectF[bitmaps.length];
		for (int i = 0; i < bitmaps.length; i++) {
			rects[i] = new Rect();
			slotBounds[i] = new RectF();
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(24);
		
		loadFileList();
		
	}
	
	@Override
	public void onMove(float x, float y) {}
	
	@Override
	public void onTouch(MotionEvent event) {}
	
	@Override
	public void onTransform(float nx, float ny, float dx, float dy,
			float zoom, float degrees) {
	}
	@Override
	public void onDraw(Canvas canvas) {
		currentTime = System.currentTimeMillis();
		
		// Even with no images the frame continues, but scrollSlides returns early and no slot ever
		// gets a bitmap.
		if (fileNames == null) {
			// no exported images: show a hint instead
			canvas.drawColor(Color.BLACK);
			
			canvas.drawText("You must have at least", getSurfaceWidth() / 40.0f, getSurfaceHeight() / 2.0f - getSurfaceHeight() / 12.0f, paint);
			canvas.drawText("one exported image of", getSurfaceWidth() / 40.0f, getSurfaceHeight() / 2.0f, paint);
			canvas.drawText("Coloring Pages - Animal", getSurfaceWidth() / 40.0f, getSurfaceHeight() / 2.0f + getSurfaceHeight() / 12.0f, paint);
		}
		
		scrollSlides();
		
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				if (slotBounds[i].left < getSurfaceWidth() || slotBounds[i].right > 0) { // if the slot is visible
					canvas.drawBitmap(bitmaps[i], rects[i], slotBounds[i], paint);
					
					paint.setColor(Color.BLUE);
					canvas.drawText(i + "", slotBounds[i].left + 10, getSurfaceHeight() - 20, paint);
				}
			}
		}
		
		// This is stored so the next frame's scroll distance is based on real elapsed time.
		lastFrameTime = currentTime;
	}
	
	private void scrollSlides() {
		if (fileNames == null) {
			return; 
		}
		
		float elapsed = currentTime - lastFrameTime;
		// After a long gap, such as the first frame or a resume, the step is capped at 100 ms so
		// slides don't jump.
		if (elapsed > 1000) {
			elapsed = 100;
		}
		// For a 1080 px wide screen and a 16 ms frame, the move is 1080 / 10000 * 16 = 1.728 px.
		float speed = getSurfaceWidth() / (float)scrollDurationMs * elapsed; // pixels to move in this frame
		
		// move all slots left
		for (int i = 0; i < bitmaps.length; i++) {
			// Slots are filled lazily, including after onUpdate has cleared them.
			if (bitmaps[i] == null) {
				loadSlide(i);
			}
			
			slotBounds[i].offset(-speed, 0);
		}
		
		// if any slot is completely out of screen, re-load it
		for (int i = 0; i < bitmaps.length; i++) {
			// A slot fully past the left edge gets the next file and is placed after the other
			// slot's right edge.
			if (slotBounds[i].left < 0 && slotBounds[i].right < 0) {
				loadSlide(i);
			}
		}
	}

	private void loadFileList() {
		File dir = new File(PaintablePage.getExportDir());
		fileNames = dir.list();
		// an empty folder has no images to show either
		if (fileNames != null && fileNames.length == 0) {
			fileNames = null;
		}
		// This keeps fileIndex valid when the list shrank or vanished.
		if (fileNames == null || fileIndex >= fileNames.length) {
			fileIndex = 0;
		}
	}
	
	/**
	 * This requires fileNames to be non-null. Wrapping re-reads the folder so new exports are
	 * picked up.
	 */
	public void advanceFileIndex() {
		++fileIndex;
		if (fileIndex >= fileNames.length) {
			fileIndex = 0;
			loadFileList();
		}
	}
	
	public void loadSlide(int slotIndex) {
		if (fileNames == null) {
			return;
		}
		
		if (bitmaps[slotIndex] != null) {
			bitmaps[slotIndex].recycle();
		}
		
		bitmaps[slotIndex] = FileUtils.loadBitmapFromPath(this, PaintablePage.getExportDir(), "", fileNames[fileIndex], null, false);
		// The slot stays null, so it is retried on the next frame with the next file of the
		// refreshed list.
		if (bitmaps[slotIndex] == null) {
			advanceFileIndex();
			// In case, the directory listing was an old one, and a few images were deleted, reload the directory
			loadFileList();
			return;
		}
		
		rects[slotIndex].set(0, 0, bitmaps[slotIndex].getWidth(), bitmaps[slotIndex].getHeight());
		// take the image to full height while preserving aspect ratio
		float scale = bitmaps[slotIndex].getHeight() / getSurfaceHeight();
		slotBounds[slotIndex].set(0, 0, bitmaps[slotIndex].getWidth() / scale, getSurfaceHeight());
		
		// With two slots, slot 0 follows slot 1 and slot 1 follows slot 0.
		int previousSlotIndex = slotIndex - 1;
		if (previousSlotIndex < 0) {
			previousSlotIndex += bitmaps.length;
		}
		if (bitmaps[previousSlotIndex] != null) {
			slotBounds[slotIndex].offsetTo(slotBounds[previousSlotIndex].right, 0);
		}
		
		advanceFileIndex();
	}
	
	
	/**
	 * All bitmaps are dropped so the next frames reload and resize them.
	 */
	@Override
	public void onUpdate() {
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
			}
			
			bitmaps[i] = null;
		}
	}
}
