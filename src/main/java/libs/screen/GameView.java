/*
 * Keeps the screen list with index 0 as the top, mirrored in topScreen, and runs a GameThread that
 * updates and draws that top screen. surfaceChanged starts the thread, and surfaceDestroyed stops
 * it and waits for it to end. Each change of top resets frameDelay from the new top's targetFps.
 * Emptying the stack while not exiting calls markFinish, and the render thread then runs
 * finishGame, which clears the stack and finishes the host activity. Pops are deferred: requestPop
 * only sets a flag that Screen.draw acts on in the next drawn frame.
 */
package libs.screen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * A surface view holding a stack of screens; the top screen is updated and
 * drawn by a separate thread.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	public static boolean debug = false;
	public static int frameCount = 0;

	/** Thread used to animate graphics, can be NULL */
	protected GameThread renderThread;
	/**
	 * Written by the render thread at each loop pass; Screen.pause and resume read it to measure
	 * paused time.
	 */
	public static long lastFrameTime = 0;
	
	/** For controlling timer and drawing */
	long nextFrameTime = 0, frameDelay = 50;
	/**
	 * After this many updates in a row without a draw, a frame is drawn even if the loop is still
	 * behind.
	 */
	int maxSkipFrames = 10;

	/** Screen on top of the stack */
	Screen topScreen;

	boolean paused = false;
	ArrayList pendingPushScreens = null;
	public int dimColor = Color.argb(100, 0, 0, 0), lightColor = Color.argb(100, 255, 255, 255);

	/**
	 * Once true, Screen.draw stops painting and emptying the stack no longer calls markFinish.
	 */
	public boolean exiting = false;
	int loadedCount = 0;
	int processedCount = 0;
	
	Handler handler;

	/** For drawing screens in stack */
	protected ArrayList screenStack;

	public GameView(Activity activity, Handler ui_handler) {
		super(activity);
		handler = ui_handler;
		hostActivity = activity;

		screenStack = new ArrayList();
		// Registers this view for surface callbacks, which start and stop the render thread.
		getHolder().addCallback(this);

		setOnTouchListener(new GameTouchListener(this));
	}

	/**
	 * Pops only when the top screen's isConditionMet is false. It returns true in every case, so
	 * the activity treats back as handled.
	 */
	public boolean handleBack() {
		if (topScreen != null && !topScreen.isConditionMet()) {
			requestPop();
		}
		return true;
	}
	
	/**
	 * A new thread is made only when none exists or the last one has ended, because a finished
	 * Thread cannot be started again.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		lastFrameTime = System.currentTimeMillis();
		
		if (renderThread == null || !renderThread.isAlive()) 
		{
			renderThread = new GameThread(this, getHolder());
			renderThread.setRunning(true);
			renderThread.start();
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * Pausing the top records its pauseTime, so the render loop resumes it when the surface comes
	 * back.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(topScreen != null)
		{
			topScreen.pause();
		}

		boolean retry = true;
		// Keeps calling join until it returns without interruption, so this callback blocks until
		// the render loop has exited.
		renderThread.setRunning(false);
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}
	}

	/**
	 * Rejects null and any screen of the same class as topScreen or as stack[0]; classes are
	 * compared by their toString text. Otherwise it pauses the old top and puts the new screen at
	 * index 0.
	 */
	public boolean pushScreen(Screen screen) {
		if (screen == null) {
			return false;
		}
		if (topScreen != null) {
			if (topScreen.getClass().toString().equals(screen.getClass().toString())) {
				return false;
			}
			topScreen.pause();
		}
		if (screenStack.size() > 0 && ((Screen) screenStack.get(0)).getClass().toString().equals(screen.getClass().toString())) {
			return false;
		}
		screen.setHost(this);
		screenStack.add(0, screen);
		topScreen = screen;
		if (topScreen.targetFps == 0) {
			frameDelay = 50;
		} else {
			// Integer division: targetFps 30 gives 1000/30 = 33 ms, and targetFps 0 falls back to
			// 50 ms.
			frameDelay = 1000 / topScreen.targetFps;
		}
		return true;
	}

	/**
	 * Only indexes above 0 are accepted, so the top, topScreen and frameDelay never change here.
	 * An index past the end makes ArrayList.add throw.
	 */
	public void insertScreen(Screen screen, int index) {
		if (screen != null && index > 0) {
			screen.setHost(this);
			screenStack.add(index, screen);
		}
	}

	/**
	 * Out-of-range indexes are ignored. The order is pause (top only), onRelease, remove, then
	 * onRemoved. The new top is not resumed here: it is still paused, so the render loop resumes
	 * it.
	 */
	protected void removeScreen(int index) {
		if (screenStack.size() > index) {
			Screen screen = (Screen) screenStack.get(index);
			if (index == 0) {
				screen.pause();
			}
			screen.onRelease();
			screenStack.remove(index);
			screen.onRemoved();
			if (topScreen == screen) {
				topScreen = null;
			}
			if (index == 0) {
				if (screenStack.size() > 0) {
					topScreen = (Screen) screenStack.get(0);
					System.gc();
					if (topScreen.targetFps == 0) {
						frameDelay = 50;
					} else {
						frameDelay = 1000 / topScreen.targetFps;
					}
				} else {
					topScreen = null;
					System.gc();
					if (!exiting) {
						markFinish();
					}
				}
			} else {
				System.gc();
			}
		}
	}

	protected void popTopScreen() {
		removeScreen(0);
	}

	/**
	 * Pops from the top so each screen is released in top-down order. When not exiting, the last
	 * pop has already called markFinish, and the check below repeats it.
	 */
	protected void clearScreens() {
		if (screenStack.size() != 0) {
			while (screenStack.size() > 0) {
				popTopScreen();
			}
			topScreen = null;
			if (screenStack.size() <= 0 && !exiting) {
				markFinish();
			}
		}
	}

	/**
	 * Only sets a flag; the screen is removed by Screen.draw on the render thread after it draws
	 * that frame.
	 */
	public void requestPop() {
		if (topScreen != null) {
			topScreen.popRequested = true;
		}
	}

	/**
	 * With a non-empty stack, the new screen goes under the top at index 1 and the top is asked to
	 * pop, so the new screen becomes top after the next drawn frame.
	 */
	public void showScreen(Screen screen) {
		if (screenStack.size() > 0) {
			insertScreen(screen, 1);
		} else {
			pushScreen(screen);
		}
		requestPop();
	}

	public int getScreenAmount() {
		return screenStack.size();
	}

	public Activity getHostActivity() {
		return hostActivity;
	}

	/**
	 * Returns the activity's ui_handler rather than the handler field, so the host must be a
	 * BaseActivity.
	 */
	@Override
	public Handler getHandler()
	{
		return ((BaseActivity)hostActivity).ui_handler;
	}
	
	/**
	 * When set, the render loop calls refresh after every update step.
	 */
	Refreshable updateTask;
	public void setInstanceUpdateTask(Refreshable task) {
		updateTask = task;
	}
	
	public Screen getCurrentScreen() {
		return screenStack.size() <= 0 ? null : (Screen) screenStack.get(0);
	}

	protected Activity hostActivity;
	
	/**
	 * Integer division, for example a frameDelay of 50 gives 20 and 33 gives 30.
	 */
	public long getUpdateRate() {
		return 1000 / frameDelay;
	}

	/**
	 * The paused flag makes repeat calls from onPause and the screen-off broadcast pause only
	 * once. Every stack entry is told its index.
	 */
	public void pauseScreens() {
		if (!paused) {
			paused = true;

			if (topScreen != null) {
				topScreen.pause();
			}
			for (int i = 0; i < screenStack.size(); i++) {
				Screen screen = (Screen) screenStack.get(i);
				if (screen != null) {
					screen.onPausedAt(i);
				}
			}
		}
	}

	public void resumeScreens() {
		if (paused) {
			for (int i = 0; i < screenStack.size(); i++) {
				Screen screen = (Screen) screenStack.get(i);
				if (screen != null) {
					screen.onResumedAt(i);
				}
			}

			lastFrameTime = System.currentTimeMillis();
			// Scheduling the next update one frameDelay ahead stops the loop from running catch-up
			// updates for the time spent paused.
			nextFrameTime = lastFrameTime + frameDelay;

			paused = false;
		}
	}
	
	/**
	 * Can be set from any thread and is acted on by the render thread at its next pass.
	 */
	boolean finishRequested = false;
	public void markFinish()
	{
		finishRequested = true;
	}

	/**
	 * exiting is set first so clearScreens does not request finish again; this runs on the render
	 * thread while it holds the surface lock.
	 */
	final void finishGame()
	{
		exiting = true;
		finishRequested = false;
		clearScreens();
		hostActivity.finish();
	}

}
