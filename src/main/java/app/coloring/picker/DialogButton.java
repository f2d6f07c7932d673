/*
 * An OK or Cancel button for BrushMenu. The mode fixed at construction chooses both the label it
 * draws and the constant it passes to owner.commit when tapped.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class DialogButton extends ActionButton {
    final BrushMenu owner;

    private final int mode;
    private final float textSize;

    DialogButton(BrushMenu owner, Screen host, float width, float height, int layer, boolean enabled, int mode, float textSize) {
        super(host, width, height, layer, enabled);

        this.owner = owner;

        this.mode = mode;
        this.textSize = textSize;
    }

    @Override
    public void onClick() {
        // Mode 0 commits BrushMenu.modeOn and mode 1 commits modeOff. Any other mode makes a click
        // do nothing, and drawContent then draws no label either.
        if (mode == 0) {
            owner.commit(BrushMenu.modeOn);
        }
        else if (mode == 1) {
            owner.commit(BrushMenu.modeOff);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (mode == 0) {
            drawText(canvas, "OK", textSize, Color.WHITE);
        }
        else if (mode == 1) {
            drawText(canvas, "Cancel", textSize, Color.WHITE);
        }
    }

}
