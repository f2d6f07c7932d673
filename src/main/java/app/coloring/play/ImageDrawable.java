package app.coloring.play;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class ImageDrawable extends BaseWidget {
    final ColoringScene scene3;
    private final RectF iconBounds;
    private final Paint iconPaint;
    private final Rect iconRect;

    ImageDrawable(ColoringScene scene, Screen screen, float width, float height, Rect paramRect, RectF paramRectF, Paint paramPaint) {
        super(screen, width, height);
        scene3 = scene;
        iconRect = paramRect;
        iconBounds = paramRectF;
        iconPaint = paramPaint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Reads the scene's bitmap at draw time instead of keeping its own, so the scene's recycle
        // in onDispose covers it.
        canvas.drawBitmap(this.scene3.iconBitmap, this.iconRect, this.iconBounds, this.iconPaint);
    }
}
