package app.coloring.play;

import app.coloring.fill.PaintTool;
import app.coloring.page.PaintablePage;
import app.coloring.tool.ToolType;
import libs.screen.Screen;

class EditorCanvas extends PaintTool {
    final EditorView editor;

    EditorCanvas(EditorView editorView, Screen screen, float w, float h, float margin, float zoom, PaintablePage document) {
        super(screen, w, h, margin, zoom, document);
        editor = editorView;
    }

    @Override
    public void onStrokeUpdate(int x, int y, int pointerIndex) {
        // Sets dirty on the first stroke update made while no replay plays. After that, this code
        // leaves the flag alone.
        if ((!editor.dirty) && (!editor.page.replay.isPlaying())) {
            editor.dirty = true;
        }
        // The hand tool only moves the page, so its strokes are not recorded
        if (editor.currentButton.getTool() != ToolType.Hand) {
            editor.recordAction(x, y, pointerIndex);
        }
    }
}
