/*
 * Opacity adjuster for OptionMenu. It keeps owner.valueY as a percentage from 5 to 100 and turns
 * it into the alpha of owner.fillPaint, the paint KnobView draws its circle with.
 */
package app.coloring.picker;

import android.graphics.Color;

import app.coloring.tool.AdjustPanel;
import libs.screen.Screen;

class OpacitySlider extends AdjustPanel {
    final OptionMenu owner;

    OpacitySlider(OptionMenu owner, Screen screen, float x, float y, String title) {
        super(screen, x, y, title);

        this.owner = owner;
    }

    @Override
    public void onDrag(float delta) {
        // Drag deltas go through owner.yPanel.setValue, so the same clamp applies to dragging and
        // to direct sets.
        owner.yPanel.setValue(owner.valueY + delta);
    }

    @Override
    public void setValue(float value) {
        owner.valueY = value;
        if (owner.valueY < 5) owner.valueY = 5;
        else if (owner.valueY > 100) owner.valueY = 100;

        // valueY 50 gives (int)(50*255/100) = 127. The floor of 5 gives alpha 12, so the circle
        // never vanishes.
        owner.fillPaint.setColor(Color.argb((int)(owner.valueY * 255 / 100), 0, 0, 0));
        owner.updateLabels();
    }

    @Override
    public void startDrag() {
        owner.overlay.setTouchable(true);
    }

    @Override
    public void endDrag() {
        owner.overlay.setTouchable(false);
    }
}
