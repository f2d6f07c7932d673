package app.coloring.tool;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class FineHandle extends BaseWidget {
    final AdjustPanel panel;

    FineHandle(AdjustPanel panel, Screen host, float w, float h) {
        super(host, w, h);
        this.panel = panel;
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
		// Shares the same static image and bounds as CoarseHandle, so both handles draw
		// identically.
		canvas.drawBitmap(AdjustPanel.icon, AdjustPanel.iconBounds, AdjustPanel.iconBoundsF, AdjustPanel.paint);
    }
}
