/*
 * Widget listener that makes the editor select the firing widget as its tool; the source must be a
 * ToolButton, or the cast throws ClassCastException.
 */
package app.coloring.play;

import app.coloring.tool.ToolButton;
import libs.screen.Listener;
import libs.screen.Widget;

class SelectionListener implements Listener {

	SelectionListener(final EditorView owner) {
		this.owner = owner;
	}

	private final EditorView owner;

	@Override
	public void onEvent(Widget source) {
		owner.selectTool((ToolButton) source);
	}

}
