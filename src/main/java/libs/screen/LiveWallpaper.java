/*
 * Wallpaper service base that hands an engine its state and leaves per-frame work to subclasses
 * through the abstract callbacks. onCreateEngine runs onInit before it builds the engine, so
 * touchEnabled has to be set there to take effect.
 */
package libs.screen;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public abstract class LiveWallpaper extends WallpaperService {
    // engine's state
    WallpaperEngine engine;
    SurfaceHolder surfaceHolder;
    float surfaceWidth, surfaceHeight;
    /**
     * volatile makes a write from one thread visible to other threads at once.
     */
    volatile boolean running = true;
    boolean touchEnabled = false;

    private long fps = 30;
    /**
     * Computed once at construction: 1000 / 30 is 33 ms in integer arithmetic, and fps has no
     * setter.
     */
    long frameDelay = 1000 / fps;

    public abstract void onUpdate();

    public abstract void onDraw(Canvas canvas);

    public abstract void onTouch(MotionEvent event);

    public abstract void onInit();

    public abstract void onMove(float width, float height);

    public abstract void onTransform(float xOffset,
                                     float yOffset, float xOffsetStep,
                                     float yOffsetStep, float xPixelOffset,
                                     float yPixelOffset);

    @Override
    public Engine onCreateEngine() {
        onInit();
        engine = new WallpaperEngine(this);
        engine.setTouchEventsEnabled(touchEnabled);
        return engine;
    }

    public float getSurfaceWidth() {
        return surfaceWidth;
    }

    public float getSurfaceHeight() {
        return surfaceHeight;
    }
}
