/*
 * Container for the tool row that resizes seven buttons around their centers on each tick, all by
 * the same scale: the editor's pen, water, bucket, select, pick-color and property buttons, plus
 * the ToolButton passed in.
 */
package app.coloring.play;

import app.coloring.tool.ToolButton;
import libs.screen.ContainerWidget;
import libs.screen.Screen;

class ToolsLayer extends ContainerWidget {
	private final float scale;
	private final ToolButton tool;

    ToolsLayer(final EditorView owner, final Screen scene, float w, float h,
			final float scale, final ToolButton tool) {
        super(scene, w, h);
        this.owner = owner;
        this.scale = scale;
        this.tool = tool;
    }
    
    private final EditorView owner;

    @Override
    public void onTick() {
    	// The base container's tick runs first; the buttons below are then resized every tick with
    	// equal width and height factors.
    	super.onTick();
        owner.penButton.resizeCentered(scale, scale);
        owner.waterButton.resizeCentered(scale, scale);
        owner.bucketButton.resizeCentered(scale, scale);
        owner.selectButton.resizeCentered(scale, scale);
        owner.pickColorButton.resizeCentered(scale, scale);
        tool.resizeCentered(scale, scale);
        owner.propertyButton.resizeCentered(scale, scale);
    }
}
