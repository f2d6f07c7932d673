package libs.screen;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Render loop: runs fixed-step updates every frameDelay ms. It draws when caught up, or after
 * maxSkipFrames updates in a row.
 */
class GameThread extends Thread {
	private volatile boolean running = false;
	final GameView gameView;
	
	public GameThread(GameView view, SurfaceHolder surfaceHolder) {
		gameView = view;
		holder = surfaceHolder;
	}

	public void setRunning(boolean r) {
		running = r;
	}

	private SurfaceHolder holder;

	@Override
	public void run() {
		Canvas frame = null;
		int skippedFrames = 0;

		new ThreadPriority(15);
		new ThreadPriority(15);
		
		gameView.nextFrameTime = System.currentTimeMillis();

		while (running) {
			/*
			When behind schedule, several updates may run before a draw,
			up to maxSkipFrames
			*/
			try {
				synchronized (holder) {
					if (gameView.finishRequested) {
						gameView.finishGame();
					} else {
						Screen top = gameView.topScreen;

						if (top == null || gameView.paused) {
							// even not drawing, lets not hog the cpu
							sleep(20);
						} else if (!top.isStarted()) {
							// The first screen waits for window focus, so the ad height it
							// subtracts is known.
							if(!((BaseActivity) gameView.hostActivity).has_focus)
							{
								continue;
							}
							
							if (top.attachTo(gameView)) {
							}
	
							gameView.nextFrameTime = gameView.nextFrameTime + gameView.frameDelay;
							continue;
						} else if (top.isPaused()) {
							// A new or paused screen is resumed on this pass; updating starts on
							// the next one.
							top.resume();
						} else {
							GameView.lastFrameTime = System.currentTimeMillis();
							top.elapsedTime = GameView.lastFrameTime - top.startTime;
							
							// With a delay of 50, next at 1000 and now at 1120, this updates and
							// sets next to 1050. It keeps updating without drawing until caught up
							// or 10 updates are done.
							if (GameView.lastFrameTime > gameView.nextFrameTime) {
								top.onUpdate();
								top.onTick();
								if(gameView.updateTask != null)
								{
									gameView.updateTask.refresh();
								}
	
								gameView.nextFrameTime = gameView.nextFrameTime
										+ gameView.frameDelay;
								skippedFrames++;
							}
							if (GameView.lastFrameTime <= gameView.nextFrameTime
									|| skippedFrames >= gameView.maxSkipFrames)
							{
								//Start to draw
								frame = holder.lockCanvas(null);
	
								if (frame != null) {
									top.onFrameStart();
									top.draw(frame);
	
								}
								skippedFrames = 0;
							}
						}
						
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
				if (frame != null) {
					// Runs in finally so a locked canvas is always posted and released.
					holder.unlockCanvasAndPost(frame);

					frame = null;
				}
			}
		}
	}
}
