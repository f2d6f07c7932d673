/*
 * Centre layer of the loading scene: draws the scene's icon bitmap, cropped by the source
 * rectangle and scaled into the destination rectangle with the given paint.
 */
package app.coloring.play;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class ImageDrawable extends BaseWidget {
    final LoadingScene scene;
    private final RectF iconBounds;
    private final Paint iconPaint;
    private final Rect iconRect;

    ImageDrawable(LoadingScene scene, Screen screen, float width, float height, Rect srcRect, RectF dstRect, Paint paint) {
        super(screen, width, height);
        this.scene = scene;
        iconRect = srcRect;
        iconBounds = dstRect;
        iconPaint = paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is read from the scene at draw time, so it has to be decoded before drawing
        // and must not be drawn after the scene disposes it.
        canvas.drawBitmap(this.scene.iconBitmap, this.iconRect, this.iconBounds, this.iconPaint);
    }
}
