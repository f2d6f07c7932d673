/*
 * Button with an empty click action that draws one of FillModeMenu's shared icons, chosen by the
 * menu's previewIcon, scaled from sourceRect into destRect.
 */
package app.coloring.picker;

import android.graphics.Canvas;

import app.ui.ActionButton;
import libs.screen.Screen;

class PreviewIconButton extends ActionButton {
    final FillModeMenu editor;

    PreviewIconButton(FillModeMenu editor, Screen host, float width, float height, int drawableId, boolean scale) {
        super(host, width, height, drawableId, scale);
        this.editor = editor;
    }

    @Override
    public void onClick() {}

    @Override
    public void drawContent(Canvas canvas) {
        // Requires FillModeMenu.icons to be loaded and previewIcon to be 0 or 1.
        canvas.drawBitmap(FillModeMenu.icons[editor.previewIcon], FillModeMenu.sourceRect, FillModeMenu.destRect, FillModeMenu.paint);
    }
}
