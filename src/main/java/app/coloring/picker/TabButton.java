/*
 * Tab button for BrushMenu that makes its mode the selected one. It moves the selected2 highlight
 * between owner.items and then dismisses the menu.
 */
package app.coloring.picker;

import android.graphics.Canvas;

import app.ui.ActionButton;
import libs.screen.Screen;

class TabButton extends ActionButton {
    final BrushMenu owner;

    private final int mode;

    TabButton(BrushMenu owner, Screen host, float width, float height, int layer, boolean enabled, int mode) {
        super(host, width, height, layer, enabled);

        this.owner = owner;

        this.mode = mode;
    }

    @Override
    public void onClick() {
        // Tapping the tab that is already selected changes nothing and does not dismiss.
        if (owner.selected != mode) {
            // The old item must be deselected before selected changes, because selected is the
            // index used for it.
            owner.items[owner.selected].setSelected2(false);
            owner.selected = mode;
            owner.items[owner.selected].setSelected2(true);
            // onDismiss runs only after both highlight updates, so the menu closes with the new
            // selection in place.
            owner.onDismiss();
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // mode indexes both the static BrushMenu.icons and owner.items, so it must be valid for
        // both arrays.
        canvas.drawBitmap(BrushMenu.icons[mode], BrushMenu.iconBounds, BrushMenu.iconBoundsF, BrushMenu.paint);
    }

}
