package com.k.coloringpages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Display stand-in: stands in for the device's display, which the test host lacks. The holder of
 * every SurfaceView hands out a Canvas on a Bitmap of the view's size and tells its callbacks
 * surfaceChanged once the view has been laid out with a size, so the app's own render thread
 * draws real frames into that Bitmap.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {
	private final DisplayHolder displayHolder = new DisplayHolder();
	private boolean surfaceReady = false;

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return displayHolder;
	}

	@Implementation
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!surfaceReady && right > left && bottom > top) {
			surfaceReady = true;
			displayHolder.emitSurfaceChanged(PixelFormat.RGBA_8888, right - left, bottom - top);
		}
	}

	/** A copy of the last frame the view posted, or null before the first one. */
	public Bitmap getFrame() {
		return displayHolder.copyOfFrame();
	}

	/**
	 * A surface holder whose canvas draws into a Bitmap of the view's size; each posted frame is
	 * copied into a second Bitmap, so a reader never sees a frame half drawn. Like a display's
	 * vsync, a post returns at the next 60 Hz frame, and the buffers are reused from frame to frame.
	 */
	public static class DisplayHolder extends FakeSurfaceHolder {
		private static final long FRAME_MS = 16;
		private final Paint copy = new Paint();
		Bitmap frame;
		private Bitmap surface;
		private Canvas canvas, frameCanvas;
		private int width, height;
		private long nextFrame;

		{
			copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}

		public void setSize(int w, int h) {
			width = w;
			height = h;
		}

		@Override
		public void emitSurfaceChanged(int format, int w, int h) {
			setSize(w, h);
			super.emitSurfaceChanged(format, w, h);
		}

		@Override
		public synchronized Canvas lockCanvas(Rect dirty) {
			if (width <= 0 || height <= 0) {
				return null;
			}
			if (surface == null || surface.getWidth() != width || surface.getHeight() != height) {
				surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				canvas = new Canvas();
			}
			// as on a device, each lock starts the canvas afresh: no matrix, clip or saved state
			canvas.setBitmap(surface);
			return canvas;
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			synchronized (this) {
				if (frame == null || frame.getWidth() != surface.getWidth()
						|| frame.getHeight() != surface.getHeight()) {
					frame = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
					frameCanvas = new Canvas(frame);
				}
				frameCanvas.drawBitmap(surface, 0, 0, copy);
			}
			long now = System.currentTimeMillis();
			nextFrame = Math.max(nextFrame + FRAME_MS, now);
			try {
				Thread.sleep(nextFrame - now);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		/** A copy of the last posted frame, or null before the first one. */
		synchronized Bitmap copyOfFrame() {
			return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, width, height);
		}
	}
}
