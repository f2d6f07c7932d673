/*
 * Adds concrete size, text and shape helpers, and an optional offscreen bitmap cache, to the
 * abstract Widget. Subclasses implement onDraw, and the final draw either paints a cached bitmap
 * of an earlier onDraw or calls onDraw directly, depending on the RenderBuffer state that setSize,
 * invalidateBuffer, setBufferBounds and refreshBuffer set. The fill, text and shape paints are
 * static, so all instances share them, and each helper sets the style and colour it needs before
 * drawing. Context, resources and the activity are all reached through host, so they work only
 * until onRelease clears it.
 */
package libs.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Objects;

public abstract class BaseWidget extends Widget {
    public Screen host;
    /**
     * Size in pixels; setWidth and setHeight change it without touching the buffer, while setSize
     * also marks a ready buffer stale.
     */
    float width, height;
    /**
     * Created lazily by ensureBuffer; while it is null, draw always calls onDraw directly.
     */
    private RenderBuffer offscreenBuffer;
    private RenderConfig bufferConfig;

    public BaseWidget(Screen host, float width, float height) {
        this.host = host;
        this.width = width;
        this.height = height;
        // The static paints are built only on the first construction; every later widget reuses
        // the same objects.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
        }
        if (shapePaint == null) {
            shapePaint = new Paint();
        }
        if (cornerEffect == null) {
            cornerEffect = new CornerPathEffect(4);
        }
    }

    public float getBottom() {
        return getY() + height;
    }

    public float getCenterX() {
        return getX() + width / 2f;
    }

    public float getCenterY() {
        return getY() + height / 2f;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void setSize(final float width, final float height) {
        // A ready buffer of another size is re-rendered on the next draw.
        if (offscreenBuffer != null && offscreenBuffer.state == 3 && (width != this.width || height != this.height))
            offscreenBuffer.state = 2;
        this.width = width;
        this.height = height;
    }

    /**
     * Keeps the centre fixed by moving the origin by half the size change; example: width 100
     * shrunk to 60 gives dx = 50 - 30 = 20, so x moves right by 20.
     */
    public void resizeCentered(final float newWidth, final float newHeight) {
        float dx = getWidth() / 2.f - newWidth / 2.f;
        float dy = getHeight() / 2.f - newHeight / 2.f;
        setSize(newWidth, newHeight);
        translate(dx, dy);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void drawText(final Canvas canvas,
                         final String text,
                         final float textSize,
                         final int textColor) {
        drawTextAligned(canvas, text, textSize, textColor, -2);
    }

    // horizOrigin: -2 centred, -3 left edge, -1 right edge, otherwise an x offset
    public float drawTextAligned(final Canvas canvas,
                                 final String text,
                                 final float textSize,
                                 final int textColor,
                                 final int horizOrigin) {
        // Returns the x of the text's right edge in widget coordinates. The baseline sits
        // textSize/3 below the vertical middle so the glyphs look roughly centred. Example: width
        // 100 and text 40 wide, centred, starts at 30 and returns 70.
        fillPaint.setTextSize(textSize);
        fillPaint.setColor(textColor);
        float endX = fillPaint.measureText(text);
        if (horizOrigin == -2) {
            float startX = getWidth() / 2.f - endX / 2.f;
            canvas.drawText(text, startX, getHeight() / 2.f + textSize / 3.f, fillPaint);
            endX += startX;
        }
        else if (horizOrigin == -3) {
            canvas.drawText(text, 0, getHeight() / 2.f + textSize / 3.f, fillPaint);
        }
        else if (horizOrigin == -1) {
            float startX = getWidth() - endX;
            canvas.drawText(text, startX, getHeight() / 2.f + textSize / 3.f, fillPaint);
            endX += startX;
        }
        else {
            canvas.drawText(text, horizOrigin, getHeight() / 2.f + textSize / 3.f, fillPaint);
            endX += horizOrigin;
        }
        return endX;
    }

    public float drawStyledText(final Canvas canvas,
                                final String str,
                                final TextStyle style,
                                final float scale) {
        return drawStyledTextInBox(canvas, str, style, scale, -2,
                0, 0, (int) getWidth(), (int) getHeight());
    }

    public float drawStyledTextAt(final Canvas canvas,
                                  final String str,
                                  final TextStyle style,
                                  final float scale,
                                  final int horizOrigin) {
        return drawStyledTextInBox(canvas, str, style, scale, horizOrigin,
                0, 0, (int) getWidth(), (int) getHeight());
    }

    /**
     * Draws an optional outline pass and then a fill pass of the same text inside the box, and
     * returns the right edge measured from the box's left side, not from the widget origin.
     */
    public float drawStyledTextInBox(final Canvas canvas,
                                     final String str,
                                     final TextStyle style,
                                     final float scale,
                                     final int horizOrigin,
                                     final int left, final int top,
                                     final int right, final int bottom) {
        // hSpace/2 and vSpace/2 are integer halves, so an odd box drops half a pixel; example: box
        // 0..101 with text 40 wide, centred, gives hSpace/2 = 50, start 30 and a return of 70.
        final int hSpace = right - left, vSpace = bottom - top;
        final float size = style.size * scale;
        // A new path effect is made on each call and stored in the shared static; it rounds stroke
        // corners by cornerRadius times scale.
        cornerEffect = new CornerPathEffect(style.cornerRadius * scale);
        textPaint.setPathEffect(cornerEffect);
        // An empty fontName picks the default family, bold or not; any other name is loaded from
        // the app assets as fontName plus .ttf on every call, and bold is then not applied.
        if (style.fontName.equals(""))
            if (!style.bold)
                textPaint.setTypeface(Typeface.DEFAULT);
            else
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        else {
            Typeface fontFace = Typeface.createFromAsset(
                    getAppContext().getAssets(), style.fontName + ".ttf");
            textPaint.setTypeface(fontFace);
        }
        textPaint.setTextSize(size);
        float endX = textPaint.measureText(str);
        // The outline is drawn first so the fill lands on top of it; the stroke width is doubled
        // because a stroke is centred on the glyph edge and the fill then covers its inner half.
        if (style.strokeWidth > 0) {
            textPaint.setColor(style.strokeColor);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(style.strokeWidth * scale * 2);
            if (horizOrigin == -2) {
                float startX = hSpace / 2 + left - endX / 2.f;
                canvas.drawText(str, startX, vSpace / 2 + top + size / 3.f, textPaint);
            } else if (horizOrigin == -3) {
                canvas.drawText(str, left, vSpace / 2 + top + size / 3.f, textPaint);
            } else if (horizOrigin == -1) {
                float startX = left + hSpace - endX;
                canvas.drawText(str, startX, vSpace / 2 + top + size / 3.f, textPaint);
            } else {
                canvas.drawText(str, left + horizOrigin, vSpace / 2 + top + size / 3.f, textPaint);
            }
        }
        textPaint.setColor(style.fillColor);
        textPaint.setStyle(Paint.Style.FILL);
        if (horizOrigin == -2) {
            float startX = hSpace / 2 + left - endX / 2.f;
            canvas.drawText(str, startX, vSpace / 2 + top + size / 3.f, textPaint);
            // endX becomes endX/2 + hSpace/2, the right edge relative to left; for the same reason
            // the right-aligned case returns hSpace.
            endX += hSpace / 2 - endX / 2.f;
        } else if (horizOrigin == -3) {
            canvas.drawText(str, left, vSpace / 2 + top + size / 3.f, textPaint);
        } else if (horizOrigin == -1) {
            float startX = left + hSpace - endX;
            canvas.drawText(str, startX, vSpace / 2 + top + size / 3.f, textPaint);
            endX = hSpace;
        } else {
            canvas.drawText(str, left + horizOrigin, vSpace / 2 + top + size / 3.f, textPaint);
            endX += horizOrigin;
        }
        return endX;
    }

    public GameView getView() {
        return host.getHostScreen();
    }

    public Context getAppContext() {
        return host.getHostScreen().getContext();
    }

    public Resources getAppResources() {
        return host.getHostScreen().getContext().getResources();
    }

    public Activity getHostActivity() {
        return host.getHostScreen().getHostActivity();
    }

    // shape drawing
    private static Paint fillPaint;
    private static Paint textPaint;
    private static Paint shapePaint;
    private static CornerPathEffect cornerEffect;

    public void fillRect(final Canvas canvas, final int color) {
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(color);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shapePaint);
    }

    public void strokeRect(final Canvas canvas, final int color, final float lineWidth) {
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(lineWidth);
        shapePaint.setColor(color);
        // The rect ends at width-1 and height-1 so that a 1-pixel line falls on the last row and
        // column inside the widget.
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, shapePaint);
    }

    public void fillRectCoords(final Canvas canvas, final int color,
                               final float left, final float top, final float right, final float bottom) {
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, shapePaint);
    }

    public void fillRectF(final Canvas canvas, final int color, final RectF rect) {
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(color);
        canvas.drawRect(rect, shapePaint);
    }

    public void strokeRectCoords(final Canvas canvas, final int color,
                                 final float left, final float top, final float right, final float bottom,
                                 final float lineWidth) {
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(lineWidth);
        shapePaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, shapePaint);
    }

    public void strokeRectF(final Canvas canvas, final int color, final RectF rect, final float lineWidth) {
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(lineWidth);
        shapePaint.setColor(color);
        canvas.drawRect(rect, shapePaint);
    }

    // user defined
    public void onRecycle() {
    }

    /**
     * Final so cleanup always runs. onRecycle comes first, while host and the buffer still exist.
     * Afterwards host is null and getAppContext() and similar cannot be used.
     */
    @Override
    public final void onRelease() {
        super.onRelease();
        onRecycle();
        if (offscreenBuffer != null) {
            offscreenBuffer.release();
            // With the buffer gone, a later draw calls onDraw directly and hasBuffer returns
            // false.
            offscreenBuffer = null;
        }
        host = null;
        scene = null;
    }

    /**
     * The new buffer starts at state 0, which draw treats as uncached, so nothing is cached until
     * refreshBuffer or invalidateBuffer runs; the config starts at scale 1.
     */
    private void ensureBuffer() {
        if (offscreenBuffer == null) {
            offscreenBuffer = new RenderBuffer();
            bufferConfig = new RenderConfig(Objects.requireNonNull(offscreenBuffer));
        }
    }

    /**
     * Renders onDraw output into the bitmap when forced or when no bitmap exists yet, then marks
     * it ready; with immediate false and an existing bitmap it only marks it ready and reuses the
     * old pixels.
     */
    public void refreshBuffer(final boolean immediate) {
        ensureBuffer();
        if (immediate || offscreenBuffer.bitmap == null) {
            final int w = (int) getWidth();
            final int h = (int) getHeight();
            offscreenBuffer.prepare(
                    this, w, h, bufferConfig);
            // State 1 during rendering makes the draw call below skip the cache and reach onDraw
            // instead of re-entering refreshBuffer.
            offscreenBuffer.state = 1;
            // Shifting by the padding lets content drawn at negative coordinates still land inside
            // the bitmap; the reverse shift leaves the canvas untranslated for the next prepare.
            offscreenBuffer.canvas.translate(offscreenBuffer.paddingLeft, offscreenBuffer.paddingTop);
            draw(offscreenBuffer.canvas);
            offscreenBuffer.canvas.translate(-offscreenBuffer.paddingLeft, -offscreenBuffer.paddingTop);
        }
        offscreenBuffer.state = 3;
    }

    public void invalidateBuffer() {
        ensureBuffer();
        offscreenBuffer.state = 2;
    }

    public abstract void onDraw(final Canvas canvas);

    /**
     * Padding in pixels around the widget, which prepare adds to the bitmap size; marking the
     * buffer stale forces a render at the new size on the next draw.
     */
    public void setBufferBounds(int left, int top, int right, int bottom) {
        ensureBuffer();
        offscreenBuffer.paddingLeft = left;
        offscreenBuffer.paddingTop = top;
        offscreenBuffer.paddingRight = right;
        offscreenBuffer.paddingBottom = bottom;
        offscreenBuffer.state = 2;
    }

    /**
     * State 2 re-renders into the bitmap and still paints this frame through onDraw. State 3 with
     * a bitmap blits it and skips onDraw. State 0, state 1 or a missing bitmap fall through to
     * onDraw.
     */
    public final void draw(final Canvas canvas) {
        if (offscreenBuffer != null && offscreenBuffer.state != 1) {
            if (offscreenBuffer.state == 2)
                refreshBuffer(true);
            else if (offscreenBuffer.state == 3 && offscreenBuffer.bitmap != null) {
                if (bufferConfig.scale == 1) {
                    canvas.drawBitmap(offscreenBuffer.bitmap, -offscreenBuffer.paddingLeft, -offscreenBuffer.paddingTop, null);
                }
                else {
                    // At a scale other than 1 the smaller bitmap is stretched through srcRect into
                    // dstRect, which is moved to the padding offset on every draw.
                    offscreenBuffer.dstRect.offsetTo(-offscreenBuffer.paddingLeft, -offscreenBuffer.paddingTop);
                    canvas.drawBitmap(offscreenBuffer.bitmap, offscreenBuffer.srcRect, offscreenBuffer.dstRect, offscreenBuffer.paint);
                }
                return;
            }
        }
        onDraw(canvas);
    }

    public boolean hasBuffer() {
        return offscreenBuffer != null && offscreenBuffer.bitmap != null;
    }
}
