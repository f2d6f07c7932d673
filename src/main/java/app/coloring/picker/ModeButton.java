package app.coloring.picker;

import android.graphics.Canvas;

import app.ui.ActionButton;
import libs.screen.Screen;

/**
 * Icon button that makes its mode the owner's selected mode. Tapping the mode that is already
 * selected changes nothing and does not dismiss.
 */
class ModeButton extends ActionButton {
    final OptionMenu owner;

    private final int mode;

    ModeButton(OptionMenu owner, Screen host, float width, float height, int layer, boolean enabled, int mode) {
        super(host, width, height, layer, enabled);

        this.owner = owner;

        this.mode = mode;
    }

    @Override
    public void onClick() {
        if (owner.selected != mode) {
            owner.selected = mode;
            owner.onDismiss();
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Draws the icon at the fixed shared bounds, so mode must be a valid index into
        // OptionMenu.icons.
        canvas.drawBitmap(OptionMenu.icons[mode], OptionMenu.iconBounds, OptionMenu.iconBoundsF, OptionMenu.paint);
    }

}
