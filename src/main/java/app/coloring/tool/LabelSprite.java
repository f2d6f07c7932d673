/*
 * Draws a fixed caption string, set once at construction, in AppState.blackShadowStyle;
 * AdjustPanel uses it for its title.
 */
package app.coloring.tool;

import com.k.coloringpages.AppState;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class LabelSprite extends BaseWidget {
    final AdjustPanel panel;

    private final String text;

    LabelSprite(AdjustPanel panel, Screen p, float w, float h, String str) {
        super(p, w, h);
        this.panel = panel;
        text = str;
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
        drawStyledTextAt(canvas, text, AppState.blackShadowStyle, 1f, -3);
    }
}
