/*
 * Button whose click does nothing and that draws no content of its own. It only keeps a reference
 * to the FillModeMenu it was built for.
 */
package app.coloring.picker;

import app.ui.ActionButton;
import libs.screen.Screen;

class NoopButton extends ActionButton {

    final FillModeMenu editor;

    NoopButton(FillModeMenu editor, Screen p, float w, float h, int res, boolean clickable) {
        super(p, w, h, res, clickable);
        this.editor = editor;
    }

    @Override
    public void onClick() {
    }

    @Override
    public void drawContent(android.graphics.Canvas canvas) {
    }
}
