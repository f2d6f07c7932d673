/*
 * Inert button for FileMenu: clicks do nothing and it draws no content. FileMenu places it behind
 * its button group as a shadow.
 */
package app.coloring.picker;

import app.ui.ActionButton;
import libs.screen.Screen;

class SpacerButton extends ActionButton {

    final FileMenu menu;

    SpacerButton(FileMenu menu, Screen p, float w, float h, int res, boolean clickable) {
        super(p, w, h, res, clickable);
        this.menu = menu;
    }

    @Override
    public void onClick() {
    }

    @Override
    public void drawContent(android.graphics.Canvas canvas) {
    }
}
