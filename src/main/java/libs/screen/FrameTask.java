/*
 * Draws one wallpaper frame, then reposts itself on the engine's handler after the wallpaper's
 * frame delay.
 */
package libs.screen;

class FrameTask implements Runnable {
	final WallpaperEngine engine;
	
	FrameTask(WallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.drawFrame();
							
		engine.handler.removeCallbacks(engine.drawRunnable);
		engine.handler.postDelayed(engine.drawRunnable, engine.wallpaper.frameDelay);
	}	
}
