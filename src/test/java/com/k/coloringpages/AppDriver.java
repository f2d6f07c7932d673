package com.k.coloringpages;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import libs.screen.ContainerWidget;
import libs.screen.GameView;
import libs.screen.Screen;
import libs.screen.Widget;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * Runs the app from its own start, as a phone would: the activity is built and focused, the
 * app's render thread draws into the display stand-in, and the main looper is idled between
 * short sleeps. Touches go in as MotionEvents through the GameView. The render thread updates and
 * draws each frame holding the display holder's lock, so the driver acts on the app under that
 * lock too (onApp), never while a frame is being updated or drawn.
 */
public class AppDriver {
	public final ActivityController<Activity_ColoringPages> controller;
	public final Activity_ColoringPages activity;
	public final GameView view;

	private AppDriver() {
		AppState.slotCache = null;
		controller = Robolectric.buildActivity(Activity_ColoringPages.class).setup();
		activity = controller.get();
		controller.windowFocusChanged(true);
		view = (GameView) ((android.view.ViewGroup) activity.findViewById(
				com.k.coloringpages.animal.R.id.layout_linear_page_main_main_content)).getChildAt(0);
	}

	public static AppDriver start() {
		return new AppDriver();
	}

	/** Idles the main looper and sleeps until the condition holds, failing after timeoutMs. */
	public void runUntil(String what, BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			synchronized (view.getHolder()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.getAsBoolean()) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; top screen: " + top());
			}
			SystemClock.sleep(20);
		}
	}

	/** Lets the app run for the given time. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			SystemClock.sleep(20);
		}
		idle();
	}

	/** Runs the main looper's due work between frames. */
	public void idle() {
		onApp(() -> shadowOf(Looper.getMainLooper()).idle());
	}

	/** Clicks one of a dialog's buttons and lets the app act on it. */
	public void click(android.app.AlertDialog dialog, int which) {
		onApp(() -> dialog.getButton(which).performClick());
		run(100);
	}

	/** Makes a call on the app (a click, a key, a lifecycle step) between frames. */
	public void onApp(Runnable call) {
		synchronized (view.getHolder()) {
			call.run();
		}
	}

	public Screen top() {
		return view.getCurrentScreen();
	}

	@SuppressWarnings("unchecked")
	public <T extends Screen> T waitForTop(Class<T> type) {
		runUntil(type.getSimpleName() + " on top", () -> type.isInstance(top()) && top().isStarted()
				&& !top().isPaused(), 30000);
		return (T) top();
	}

	/** Absolute position of a widget's top left corner on the display. */
	public static float[] positionOf(Widget w) {
		float x = 0, y = 0;
		for (Widget p = w; p != null; p = p.scene) {
			x += p.getX();
			y += p.getY();
		}
		return new float[] {x, y};
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		onApp(() -> view.dispatchTouchEvent(e));
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	/** Taps the centre of a widget. */
	public void tap(Widget w) {
		float[] p = positionOf(w);
		tap(p[0] + w.getWidth() / 2, p[1] + w.getHeight() / 2);
	}

	/** Drags from one point to another in the given number of moves. */
	public void drag(float x0, float y0, float x1, float y1, int steps) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
			run(30);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		run(100);
	}

	/** What the display shows now: the last frame the app posted. */
	public Bitmap screenshot() {
		ShadowDisplaySurfaceView display = Shadow.extract(view);
		return display.getFrame();
	}

	public void savePng(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the render thread, as the display going away would. */
	public void stop() {
		view.surfaceDestroyed(view.getHolder());
	}

	/** A field of one of the app's objects, declared in its class or a superclass. */
	public static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The widgets under a screen or widget, itself included, whose class has the given simple name, in the order they were added. */
	public static List<Widget> find(Object from, String className) {
		List<Widget> found = new ArrayList<>();
		collect((Widget) (from instanceof Screen ? field(from, "root") : from), className, found);
		return found;
	}

	private static void collect(Widget w, String className, List<Widget> found) {
		if (w.getClass().getSimpleName().equals(className)) {
			found.add(w);
		}
		if (w instanceof ContainerWidget) {
			for (Object child : (List<?>) field(w, "children")) {
				if (child != null) {
					collect((Widget) child, className, found);
				}
			}
		}
	}

}
