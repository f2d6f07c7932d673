/*
 * Draws the owning panel's label field on each frame, so a value set by updateLabels appears on
 * the next draw.
 */
package app.coloring.tool;

import com.k.coloringpages.AppState;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class ValueLabel extends BaseWidget {
    final AdjustPanel panel;

    ValueLabel(AdjustPanel panel, Screen p, float w, float h) {
        super(p, w, h);
        this.panel = panel;
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
        drawStyledTextAt(canvas, panel.label, AppState.blackShadowStyle, 1f, -3);
    }
}
