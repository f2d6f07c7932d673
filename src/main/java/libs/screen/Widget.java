/*
 * Base for screen elements: holds position, state flags and at most one listener, touch handler
 * and condition, and turns raw touch events into tap or tracked-finger handling. dispatchTouch
 * acts only while the widget is active and touchable; a listener takes priority over a touch
 * handler, and pointerId records which finger the widget follows between events. Size and drawing
 * are abstract and come from subclasses such as BaseWidget.
 */
package libs.screen;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

public abstract class Widget {
    // parent group control
    public ContainerWidget scene;
    // handler stash
    private Listener listener;
    private TouchHandler touchHandler;
    private Condition condition;
    // state
    private float posX = 0, posY = 0;
    private boolean active = false;
    /**
     * -1 when no finger is tracked; any other value lets events other than downs through
     * dispatchTouch.
     */
    private int pointerId = -1;
    private boolean touchable = true;
    private boolean pressed = false;
    private boolean selected = false;
    private boolean dragging = false;
    private boolean tracking = false;
    private boolean hovered = false;
    private boolean visible = false;

    /**
     * Uses the subclass size; example: a widget 100 wide centred at x 300 gets x 250.
     */
    public void centerAt(final float x, final float y) {
        setX(x - getWidth() / 2.f);
        setY(y - getHeight() / 2.f);
    }

    public void translate(final float dx, final float dy) {
        posX += dx;
        posY += dy;
    }

    public float getX() { return posX; }
    public float getY() { return posY; }

    public void setX(final float x) {
        this.posX = x;
    }

    public void setY(final float y) { this.posY = y; }

    public void setPosition(final float x, final float y) {
        setX(x);
        setY(y);
    }

    public final boolean dispatchTouch(final Widget origin, final TouchEvent event) {
        boolean result = false;
        // early abort
        if (!active || !touchable)
            return false;
        // holding?
        int actionMask = event.getAction() & MotionEvent.ACTION_MASK;
        // Only a finger going down can start handling; after that, events pass only while a
        // pointer is tracked, so stray moves and ups are ignored.
        if (actionMask == MotionEvent.ACTION_DOWN || actionMask == MotionEvent.ACTION_POINTER_DOWN || pointerId != -1) {
            // has listener?
            if (listener != null) {
                // A down inside the bounds claims the first pointer; a move outside drops it, so
                // the up reaches the listener only if the finger stayed inside the widget.
                if (actionMask == MotionEvent.ACTION_DOWN &&
                        containsPoint(event.getX(), event.getY())) {
                    pointerId = event.getPointerId(0);
                    tracking = true;
                    result = true;
                }
                else if (actionMask == MotionEvent.ACTION_MOVE)
                    if (!containsPoint(event.getX(), event.getY())) {
                        clearPointer(true);
                        tracking = false;
                    }
                    else
                        result = true;
                else if (actionMask == MotionEvent.ACTION_UP) {
                    clearPointer(true);
                    listener.onEvent(origin);
                    tracking = false;
                    result = true;
                }
                else if (actionMask == MotionEvent.ACTION_CANCEL) {
                    clearPointer(true);
                    tracking = false;
                }
            }
            // no listener
            else if (touchHandler != null) {
                // handle touch
                result = touchHandler.handleTouch(origin, event);
                if (result && dragging)
                    logAction(actionMask);
                if (actionMask == MotionEvent.ACTION_DOWN) {
                    // A finger is claimed only when none is tracked, so a second down does not
                    // replace the first.
                    if (result && pointerId == -1) {
                        // tracking finger
                        pointerId = event.getPointerId(0);
                        tracking = true;
                    }
                }
                else if (actionMask == MotionEvent.ACTION_POINTER_DOWN) {
                    if (result && pointerId == -1) {
                        // The pointer index sits in the upper bits of the action; example: action
                        // 0x0105 is ACTION_POINTER_DOWN for index 1.
                        int ptrIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        pointerId = event.getPointerId(ptrIndex);
                        tracking = true;
                    }
                }
                else if (actionMask == MotionEvent.ACTION_MOVE) {
                    // are we no longer handling && tracking?
                    if (!result && pointerId != -1) {
                        // forget finger
                        clearPointer(true);
                        tracking = false;
                    }
                }
                else if (actionMask == MotionEvent.ACTION_UP) {
                    clearPointer(true);
                    tracking = false;
                }
                else if (actionMask == MotionEvent.ACTION_POINTER_UP) {
                    int ptrIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (pointerId == event.getPointerId(ptrIndex)) {
                        clearPointer(false);
                        tracking = true;
                    }
                }
                else if (actionMask == MotionEvent.ACTION_CANCEL) {
                    clearPointer(true);
                    tracking = false;
                }
            }
        }
        return result;
    }

    public void setActive(final boolean a) {
        this.active = a;
    }

    public boolean isActive() {
        return active;
    }

    public void setTouchable(final boolean t) {
        this.touchable = t;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * Installing a handler or a listener also activates the widget, since dispatchTouch ignores
     * inactive widgets.
     */
    public void setTouchHandler(final TouchHandler handler) {
        touchHandler = handler;
        active = true;
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
        active = true;
    }

    /**
     * No condition counts as not met.
     */
    public boolean isConditionMet() {
        return condition == null ? false : condition.check();
    }

    /**
     * Tests against 0..width and 0..height, so points are compared in widget-local coordinates,
     * with the right and bottom edges excluded.
     */
    public boolean containsPoint(float x, float y) {
        return x >= 0 && x < getWidth() &&
                y >= 0 && y < getHeight();
    }

    public void clearPointer(boolean clearId) {
        if (clearId)
            pointerId = -1;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * Installs a NoOpListener if none is set, so the widget takes the listener path and consumes
     * taps without a real callback.
     */
    public void activate() {
        selected = true;
        setActive(true);
        if (listener == null)
            listener = new NoOpListener(this);
    }

    public boolean isSelected() {
        return selected;
    }

    public void logAction(final int action) {
        Log.v("widget", toString() + " (" + action + ")");
    }

    public boolean isHovered() {
        return hovered;
    }

    public boolean isVisible() {
        return visible;
    }

    public void onTick() {
    }

    public void onRelease() {
    }

    public Condition getCondition() {
        return condition;
    }

    /**
     * Fires the listener without a touch; does nothing when none is set.
     */
    public void notifyListener(final Widget origin) {
        if (listener != null)
            listener.onEvent(origin);
    }

    public abstract void draw(final Canvas canvas);

    public abstract void setWidth(final float width);

    public abstract void setHeight(final float height);

    public abstract void setSize(final float width, final float height);

    public abstract float getWidth();

    public abstract float getHeight();
}
