/*
 * Runs a live wallpaper's frame loop: a FrameTask posted on a Handler locks the surface canvas,
 * passes it to the wallpaper's onDraw, and reposts itself after frameDelay. Visibility and surface
 * callbacks start or stop that loop by posting or removing the same runnable and keep the
 * wallpaper's running flag in step. Surface size, touch and offset events are forwarded to the
 * wallpaper's own hooks.
 */
package libs.screen;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

class WallpaperEngine extends WallpaperService.Engine {
	final LiveWallpaper wallpaper;
	
	Handler handler;
	Runnable drawRunnable;
	
	public WallpaperEngine(LiveWallpaper wallpaper) {
		// Engine is an inner class of WallpaperService, so it must be bound to the wallpaper
		// instance through a qualified super call.
		wallpaper.super();
		this.wallpaper = wallpaper;
		wallpaper.running = true;
		
		handler = new Handler();
		drawRunnable = new FrameTask(this);
		
		handler.post(drawRunnable);
	}
	
	final void drawFrame() {		
		wallpaper.surfaceHolder = getSurfaceHolder();
		Canvas c = null;
		
		try {
			c = wallpaper.surfaceHolder.lockCanvas();
			if (c != null) {
				wallpaper.onDraw(c);
			}
		} finally {
			// Only a canvas that was actually locked is unlocked and posted, even if onDraw
			// throws.
			if (c != null) {
				wallpaper.surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		wallpaper.running = visible;
		if (wallpaper.running) {
			handler.post(drawRunnable);
		} else {
			handler.removeCallbacks(drawRunnable);
		}
		
		super.onVisibilityChanged(visible);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		wallpaper.running = false;
		handler.removeCallbacks(drawRunnable);
		
		wallpaper.onUpdate();
		
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		wallpaper.surfaceWidth = width;
		wallpaper.surfaceHeight = height;
		wallpaper.onMove(wallpaper.surfaceWidth, wallpaper.surfaceHeight);
		
		// Removing first leaves at most one pending frame before rescheduling.
		handler.removeCallbacks(drawRunnable);
		if (wallpaper.running) {
			handler.postDelayed(drawRunnable, wallpaper.frameDelay);
		}
		
		super.onSurfaceChanged(holder, format, width, height);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (wallpaper.touchEnabled) {
			wallpaper.onTouch(event);
			super.onTouchEvent(event);
		}
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		wallpaper.onTransform(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	}
	
}
