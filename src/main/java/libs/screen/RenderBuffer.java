/*
 * Holds one BaseWidget's offscreen bitmap, its canvas and its draw state; BaseWidget reads and
 * writes the protected fields directly from the same package. prepare allocates or reuses the
 * bitmap and clears it, and release frees it and resets state to 0.
 */
package libs.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public class RenderBuffer {
    protected Bitmap bitmap = null;
    protected Canvas canvas = null;
    /**
     * Set by BaseWidget: 0 when new or released, 1 while rendering, 2 when stale, 3 when ready.
     */
    protected int state = 0;
    protected Rect srcRect;
    protected RectF dstRect;
    protected Paint paint;
    protected int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
    protected Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public void prepare(Widget widget, int width, int height, RenderConfig config) {
        // invalidate buffer
        if (bitmap == null ||
                bitmap.getWidth() != paddingLeft + width + paddingRight ||
                bitmap.getHeight() != paddingTop + height + paddingBottom) {
            if (bitmap != null)
                bitmap.recycle();
            // Size is the padded size divided by the integer scale; example: width 100, padding 10
            // on each side and scale 2 give (10 + 100 + 10) / 2 = 60 pixels.
            bitmap = Bitmap.createBitmap((paddingLeft + width + paddingRight) / config.scale,
                    (paddingTop + height + paddingBottom) / config.scale, bitmapConfig);
            canvas = new Canvas(bitmap);
            // set downscaling params
            if (config.scale > 1) {
                srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect = new RectF(0, 0,
                        bitmap.getWidth() * config.scale, bitmap.getHeight() * config.scale);
                paint = new Paint();
                paint.setFilterBitmap(config.filterBitmap);
                paint.setAntiAlias(config.antiAlias);
            }
        }
        // clear transparent
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void release() {
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;
        canvas = null;
        state = 0;
    }
}
