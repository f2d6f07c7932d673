/*
 * Widget listener that answers any event by asking the editor to show its replay options,
 * whichever widget fired it.
 */
package app.coloring.play;

import libs.screen.Listener;
import libs.screen.Widget;

class ReplayOptionsListener implements Listener {
	
	ReplayOptionsListener(final EditorView owner) {
		this.owner = owner;
	}
	
	private final EditorView owner;

	@Override
	public void onEvent(Widget source) {
		owner.showReplayOptions();
	}

}
