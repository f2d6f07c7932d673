/*
 * Maps an image rectangle into a view rectangle using a fit-to-view base scale, a percentage zoom
 * and a pan kept in image pixels. updateScale, run by the constructor, picks the base scale and
 * the centred source and destination rects. getSourceRect, getDestRect and the coordinate
 * conversions derive their results from those, together with the current zoom and pan. zoomBy and
 * the pan methods clamp the pan so the view stays over the image plus the margins.
 */
package libs.screen;

import android.graphics.Rect;
import android.graphics.RectF;

public class ZoomController {
    /**
     * Base image-to-view factor; zoomPercent multiplies it, and 100 means the whole image fits.
     */
    float scale = 1;
    float zoomPercent = 100;
    /**
     * Zero until fitToHeight shrinks the view; when positive, it stands in for 100% in the pan and
     * coordinate conversions.
     */
    float fitZoomPercent = 0;
    private int minZoom = 0, maxZoom = 0;
    /**
     * Offset in image pixels from the image centre; a positive value moves the shown image right
     * or down.
     */
    public float panX = 0, panY = 0;
    private int marginX = 0, marginY = 0;
    Rect imageRect, visibleSource;
    RectF viewRect, destRect, fittedDest;

    public ZoomController(Rect imageRect, RectF viewRect, int minZoom, int maxZoom) {
        this.imageRect = imageRect;
        this.viewRect = viewRect;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        updateScale();
    }

    /**
     * Shrinks the destination only when it is taller than the view minus the excluded height;
     * example: dest 500 high, view 800 high and 400 excluded give adjScale 0.8 and fitZoomPercent
     * 80. The result is centred in the whole view.
     */
    public void fitToHeight(float excludeHeight) {
        RectF dest = computeDestRect();
        if (viewRect.height() - excludeHeight < dest.height()) {
            float adjScale = (viewRect.height() - excludeHeight) / dest.height();
            dest.set(0, 0, dest.width() * adjScale, dest.height() * adjScale);
            dest.offsetTo(viewRect.centerX() - (dest.width() / 2.f), viewRect.centerY() - (dest.height() / 2.f));
            fittedDest = dest;
            fitZoomPercent = 100 * adjScale;
        }
    }

    public void setMargins(int x, int y) {
        marginX = x;
        marginY = y;
    }

    /**
     * Takes the smaller ratio so the whole image fits; example: image 2000x1000 in view 1000x800
     * gives 0.5 and 0.8, so scale is 0.5.
     */
    public void updateScale() {
        float diffX = viewRect.width() / (float) imageRect.width();
        float diffY = viewRect.height() / (float) imageRect.height();
        if (diffX < diffY)
            scale = diffX;
        else
            scale = diffY;
        visibleSource = computeVisibleSource();
        destRect = computeDestRect();
    }

    /**
     * Half the view size in image pixels around the image centre; with the example above this is
     * (0, -300, 2000, 1300), which is taller than the image until getSourceRect clips it.
     */
    private Rect computeVisibleSource() {
        int deltaX = (int)(viewRect.width() / scale / 2);
        int deltaY = (int)(viewRect.height() / scale / 2);
        return new Rect(imageRect.centerX() - deltaX, imageRect.centerY() - deltaY,
                deltaX + imageRect.centerX(), deltaY + imageRect.centerY());
    }

    /**
     * The image scaled and centred in the view, 1 pixel short on the right and bottom; the example
     * above gives (0, 150, 999, 649).
     */
    private RectF computeDestRect() {
        int deltaX = (int)(imageRect.width() * scale / 2);
        int deltaY = (int)(imageRect.height() * scale / 2);
        return new RectF(viewRect.centerX() - deltaX, viewRect.centerY() - deltaY,
                deltaX + viewRect.centerX() - 1, deltaY + viewRect.centerY() - 1);
    }

    /**
     * Shifts the visible source against the pan, shrinks it around its centre by the zoom and
     * clips it to the image; example: at 200%, a 2000-wide source becomes 1000 wide.
     * Rect.intersect leaves the rect unchanged when there is no overlap.
     */
    public Rect getSourceRect() {
        float modZoom = zoomPercent / 100.f;
        Rect result = new Rect(visibleSource);
        result.offset((int)-panX, (int)-panY);
        int deltaX = (int)(result.width() / modZoom / 2);
        int deltaY = (int)(result.height() / modZoom / 2);
        result.set(result.centerX() - deltaX, result.centerY() - deltaY,
                deltaX + result.centerX(), deltaY + result.centerY());
        // keep within image rect
        result.intersect(imageRect);
        return result;
    }

    public RectF getDestRect() {
        RectF result;
        // At 100% after fitToHeight the stored fitted rect itself is returned, so the pan is
        // ignored and any change a caller makes to it persists.
        if (zoomPercent == 100 && fittedDest != null)
            result = fittedDest;
        else {
            float modZoom = zoomPercent / 100.f;
            result = new RectF(destRect);
            result.offset((panX * modZoom * scale), (panY * modZoom * scale));
            float deltaX = result.width() * modZoom / 2.f;
            float deltaY = result.height() * modZoom / 2.f;
            result.set(result.centerX() - deltaX, result.centerY() - deltaY,
                    deltaX + result.centerX(), deltaY + result.centerY());
            // keep within view rect
            result.intersect(viewRect);
        }
        return result;
    }

    /**
     * magnitude is a percentage of the current zoom: starting from 100, a magnitude of 150 gives
     * 150, and again gives 225, each clamped to minZoom..maxZoom.
     */
    public void zoomBy(float magnitude) {
        if (magnitude != 100) {
            zoomPercent = zoomPercent * magnitude / 100.f;
            // clamp to zoom limits
            if (zoomPercent < minZoom)
                zoomPercent = minZoom;
            else if (zoomPercent > maxZoom)
                zoomPercent = maxZoom;
            // keep pan inside boundary
            clampPanX();
            clampPanY();
        }
    }

    /**
     * Converts screen pixels to image pixels; example: scale 0.5 at 200% turns 100 screen pixels
     * into 100 image pixels.
     */
    public void panHorizontally(float deltaX) {
        final float zoom = (zoomPercent == 100 && fitZoomPercent > 0) ? fitZoomPercent : zoomPercent;
        panX += deltaX / scale / (zoom / 100.f);
        clampPanX();
    }

    public void panVertically(float deltaY) {
        final float zoom = (zoomPercent == 100 && fitZoomPercent > 0) ? fitZoomPercent : zoomPercent;
        panY += deltaY / scale / (zoom / 100.f);
        clampPanY();
    }

    /**
     * At exactly 100% the pan is reset, so panning only shows at other zoom levels. allowWidth is
     * the image width the view covers; example: view 1000, scale 0.5 at 200% gives 1000, so a
     * 2000-wide image keeps the pan within -500..500, widened by marginX on each side.
     */
    public void clampPanX() {
        if (zoomPercent == 100)
            panX = 0;
        else {
            float allowWidth = viewRect.width() / (zoomPercent / 100.f) / scale;
            if (imageRect.width() <= allowWidth)
                panX = 0;
            else {
                float halfWidth = allowWidth / 2.f;
                if (panX < halfWidth - (imageRect.width() / 2) - marginX)
                    panX = (halfWidth - (imageRect.width() / 2) - marginX);
                else if (panX > (imageRect.width() / 2) - halfWidth + marginX)
                    panX = (imageRect.width() / 2) - halfWidth + marginX;
            }
        }
    }

    /**
     * Same rule as clampPanX on the vertical axis, using marginY.
     */
    public void clampPanY() {
        if (zoomPercent == 100)
            panY = 0;
        else {
            float allowHeight = viewRect.height() / (zoomPercent / 100.f) / scale;
            if (imageRect.height() <= allowHeight)
                panY = 0;
            else {
                float halfHeight = allowHeight / 2.f;
                if (panY < halfHeight - (imageRect.height() / 2) - marginY)
                    panY = (halfHeight - (imageRect.height() / 2) - marginY);
                else if (panY > (imageRect.height() / 2) - halfHeight + marginY)
                    panY = (imageRect.height() / 2) - halfHeight + marginY;
            }
        }

    }

    /**
     * Example: view centre 500, image centre 1000, no pan, scale 0.5 at 100%: screen x 600 maps to
     * 1000 - (500 - 600) / 0.5 = 1200; imageToScreenX maps it back to 600.
     */
    public float screenToImageX(float x) {
        final float zoom = (zoomPercent == 100 && fitZoomPercent > 0) ? fitZoomPercent : zoomPercent;
        return imageRect.centerX() - panX - (viewRect.centerX() - x) / scale / (zoom / 100.f);
    }

    public float screenToImageY(float y) {
        final float zoom = (zoomPercent == 100 && fitZoomPercent > 0) ? fitZoomPercent : zoomPercent;
        return imageRect.centerY() - panY - (viewRect.centerY() - y) / scale / (zoom / 100.f);
    }

    /**
     * Converts an image length to a screen length with the same effective zoom; scaleViewLength
     * applies the identical formula to a float.
     */
    public float scaleImageLength(int length) {
        final float zoom = (zoomPercent == 100 && fitZoomPercent > 0) ? fitZoomPercent : zoomPercent;
        return (length * scale) * (zoom / 100.f);
    }

    public float imageToScreenX(int x) {
        final float zoom = (zoomPercent == 100 && fitZoomPercent > 0) ? fitZoomPercent : zoomPercent;
        return viewRect.centerX() -
                (((imageRect.centerX() - panX - x) * scale) * (zoom / 100.f));
    }

    public float imageToScreenY(int y) {
        final float zoom = (zoomPercent == 100 && fitZoomPercent > 0) ? fitZoomPercent : zoomPercent;
        return viewRect.centerY() -
                (((imageRect.centerY() - panY - y) * scale) * (zoom / 100.f));
    }

    public float scaleViewLength(float length) {
        final float zoom = (zoomPercent == 100 && fitZoomPercent > 0) ? fitZoomPercent : zoomPercent;
        return (length * scale) * (zoom / 100.f);
    }
}
