package app.coloring.tool;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class SliderHandleTwo extends BaseWidget {
    final AdjustPanel panel;

    SliderHandleTwo(AdjustPanel panel, Screen p, float w, float h) {
        super(p, w, h);
        this.panel = panel;
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
		// Shares the same static image and bounds as SliderHandleOne, so both handles draw
		// identically.
		canvas.drawBitmap(AdjustPanel.icon, AdjustPanel.iconBounds, AdjustPanel.iconBoundsF, AdjustPanel.paint);
    }
}
