/*
 * Widget that fills its bounds with the drawing canvas's current brush color and outlines it in
 * black, showing the live color at each draw.
 */
package app.coloring.play;

import android.graphics.Canvas;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class ColorSwatch extends BaseWidget {
    ColorSwatch(final EditorView owner, final Screen scene, float w, float h) {
        super(scene, w, h);
        this.owner = owner;
    }
    
    private final EditorView owner;

    @Override
    public void onDraw(Canvas gc) {
        fillRect(gc, owner.drawingCanvas.brushColor);
        strokeRect(gc, 0xff000000, 2);    // black outline
    }
}
