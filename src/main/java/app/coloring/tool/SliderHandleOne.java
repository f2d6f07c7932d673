package app.coloring.tool;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class SliderHandleOne extends BaseWidget {
    final AdjustPanel panel;

    SliderHandleOne(AdjustPanel panel, Screen p, float w, float h) {
        super(p, w, h);
        this.panel = panel;
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
		// Needs an AdjustPanel built and not recycled, or these statics are null.
		canvas.drawBitmap(AdjustPanel.icon, AdjustPanel.iconBounds, AdjustPanel.iconBoundsF, AdjustPanel.paint);
    }
}
