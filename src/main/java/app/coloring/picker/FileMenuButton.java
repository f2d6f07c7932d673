/*
 * One of FileMenu's four buttons. Its index picks both the label it draws and the action it sends
 * through FileMenu.choose.
 */
package app.coloring.picker;

import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class FileMenuButton extends ActionButton {
    final FileMenu menu;
    private final int index;
    private final float textSize;

    FileMenuButton(FileMenu menu, Screen p, float w, float h, int res, boolean clickable, int index, float textSize) {
        super(p, w, h, res, clickable);
        this.menu = menu;
        this.index = index;
        this.textSize = textSize;
    }

    @Override
    public void onClick() {
        // The index maps to an action without being equal to it. Index 0 sends ACTION_SAVE (1), 1
        // sends ACTION_SAVE_AS (2), 2 sends ACTION_EXIT (4), and any other index, 3 included,
        // sends ACTION_CLOSE (0).
        if (index == 0) {
            menu.choose(FileMenu.ACTION_SAVE);
        } else if (index == 1) {
            menu.choose(FileMenu.ACTION_SAVE_AS);
        } else if (index == 2) {
            menu.choose(FileMenu.ACTION_EXIT);
        } else {
            menu.choose(FileMenu.ACTION_CLOSE);
        }
    }

    /**
     * An index outside 0..3 draws no label, but onClick still sends ACTION_CLOSE for it.
     */
    @Override
    public void drawContent(android.graphics.Canvas canvas) {
        // The labels must stay in the same order as the actions in onClick.
        if (index == 0) {
            drawText(canvas, "Save", textSize, Color.WHITE);
        } else if (index == 1) {
            drawText(canvas, "Save As", textSize, Color.WHITE);
        } else if (index == 2) {
            drawText(canvas, "Exit", textSize, Color.WHITE);
        } else if (index == 3) {
            drawText(canvas, "Close", textSize, Color.WHITE);
        }
    }
}
