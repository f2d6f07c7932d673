/*
 * Container for the brush row that resizes six widgets around their centers on each tick: the
 * three ToolButtons passed in plus the editor's redo, undo and color swatch widgets, all by the
 * same scale.
 */
package app.coloring.play;

import app.coloring.tool.ToolButton;
import libs.screen.ContainerWidget;
import libs.screen.Screen;

class BrushLayer extends ContainerWidget {
	private final float scale;
	private final ToolButton first;
	private final ToolButton second;
	private final ToolButton third;

    BrushLayer(final EditorView owner, final Screen scene, float w, float h, ToolButton first,
			final float scale, final ToolButton second, final ToolButton third) {
        super(scene, w, h);
        this.owner = owner;
        this.first = first;
        this.scale = scale;
        this.second = second;
        this.third = third;
    }
    
    private final EditorView owner;

    @Override
    public void onTick() {
    	// The base container's tick runs first; each widget below then gets the same scale for
    	// width and height on every tick.
    	super.onTick();
    	first.resizeCentered(scale, scale);
        owner.redoButton.resizeCentered(scale, scale);
        owner.undoButton.resizeCentered(scale, scale);
        second.resizeCentered(scale, scale);
        third.resizeCentered(scale, scale);
        owner.colorSwatch.resizeCentered(scale, scale);
    }
}
