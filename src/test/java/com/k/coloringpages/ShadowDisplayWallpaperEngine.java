package com.k.coloringpages;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Wallpaper display stand-in: stands in for the device's display, which the test host lacks. The
 * surface holder of every wallpaper engine hands out a Canvas on a Bitmap of the size the host
 * gives it (DisplayHolder.setSize, before the host calls onSurfaceChanged), so the engine draws
 * real frames into that Bitmap.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowDisplayWallpaperEngine {
	private final ShadowDisplaySurfaceView.DisplayHolder displayHolder = new ShadowDisplaySurfaceView.DisplayHolder();

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return displayHolder;
	}
}
