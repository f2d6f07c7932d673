/*
 * Mode button of FillModeMenu. A click stores the button's index in the menu's currentMode and
 * calls startStep with STATE_SELECTED, which calls setTouchable(false) on the menu and then hands
 * the step to onComplete. drawContent picks the label by comparing the index with the menu's MODE_
 * values.
 */
package app.coloring.picker;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class FillModeButton extends ActionButton {
    final FillModeMenu editor;
    private final int mode;
    private final float textSize;
    private final float wideTextSize;

    FillModeButton(FillModeMenu editor, Screen host, float width, float height, int drawableId, boolean scale, int mode, float textSize, float wideTextSize) {
        super(host, width, height, drawableId, scale);
        this.editor = editor;
        this.mode = mode;
        this.textSize = textSize;
        this.wideTextSize = wideTextSize;
    }

    @Override
    public void onClick() {
        // This must be set before startStep, so that onComplete reads the chosen mode.
        editor.currentMode = mode;
        editor.startStep(FillModeMenu.STATE_SELECTED);
    }

    /**
     * mode is the button's index. It matches the static MODE_ values only after FillModeMenu has
     * assigned them; until then no label is drawn.
     */
    @Override
    public void drawContent(Canvas canvas) {
        if(mode == FillModeMenu.MODE_REGION){
            drawText(canvas, "Region", textSize, Color.WHITE);
        }else if(mode == FillModeMenu.MODE_COLOR){
            drawText(canvas, "Color", textSize, Color.WHITE);
        }else if(mode == FillModeMenu.MODE_REGION_COLOR){
            // The longer label uses wideTextSize, which FillModeMenu passes as its normal font
            // size instead of the large one.
            drawText(canvas, "Region & Color", wideTextSize, Color.WHITE);
        }else if(mode == FillModeMenu.MODE_OUTLINE){
            drawText(canvas, "Outline", textSize, Color.WHITE);
        }
    }
}
