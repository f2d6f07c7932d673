/*
 * Size adjuster for BrushMenu. It keeps owner.valueX between 1 and owner.baseSize, the value
 * ThumbView halves to get its circle radius, and refreshes the owner's labels after every change.
 */
package app.coloring.picker;

import app.coloring.tool.AdjustPanel;
import libs.screen.Screen;

class SizeBar extends AdjustPanel {
    final BrushMenu owner;

    SizeBar(BrushMenu owner, Screen screen, float x, float y, String title) {
        super(screen, x, y, title);

        this.owner = owner;
    }

    @Override
    public void onDrag(float delta) {
        // Goes through owner.xPanel, so the clamp and label refresh in setValue always run.
        owner.xPanel.setValue(owner.valueX + delta);
    }

    @Override
    public void setValue(float value) {
        owner.valueX = value;
        // With baseSize 50, pushing 48 by +5 stores 50, and pushing 3 by -4 stores 1.
        if (owner.valueX < 1) owner.valueX = 1;
        else if (owner.valueX > owner.baseSize) owner.valueX = owner.baseSize;

        owner.updateLabels();
    }

    @Override
    public void startDrag() {
        // owner.overlay is made touchable only for the length of a drag.
        owner.overlay.setTouchable(true);
    }

    @Override
    public void endDrag() {
        owner.overlay.setTouchable(false);
    }
}
