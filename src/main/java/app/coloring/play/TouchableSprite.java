package app.coloring.play;

import app.coloring.fill.PaintTool;
import app.coloring.page.PaintablePage;
import app.coloring.tool.ToolType;
import libs.screen.Screen;

class TouchableSprite extends PaintTool {
    final EditorView editor;

    TouchableSprite(EditorView paramGameGLView, Screen paramScreen, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, PaintablePage paramPaintablePage) {
        super(paramScreen, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramPaintablePage);
        editor = paramGameGLView;
    }

    @Override
    public void onStrokeUpdate(int x, int y, int pointerIndex) {
        // Sets dirty on the first stroke update made while no replay plays. After that, this code
        // leaves the flag alone.
        if ((!editor.dirty) && (!editor.activity.overlay.isPlaying())) {
            editor.dirty = true;
        }
        // The hand tool only moves the page, so its strokes are not recorded
        if (editor.currentButton.getTool() != ToolType.Hand) {
            editor.recordAction(x, y, pointerIndex);
        }
    }
}
