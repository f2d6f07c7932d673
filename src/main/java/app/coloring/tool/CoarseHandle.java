/*
 * Handle that draws the shared AdjustPanel image scaled into the static destination bounds. A
 * panel must have loaded that image first.
 */
package app.coloring.tool;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class CoarseHandle extends BaseWidget {
    final AdjustPanel panel;

    CoarseHandle(AdjustPanel panel, Screen host, float w, float h) {
        super(host, w, h);
        this.panel = panel;
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
		canvas.drawBitmap(AdjustPanel.icon, AdjustPanel.iconBounds, AdjustPanel.iconBoundsF, AdjustPanel.paint);
    }
}
