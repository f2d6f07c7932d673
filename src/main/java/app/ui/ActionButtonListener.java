/*
 * Bridges widget events to ActionButton: it applies the app's feedback for the host activity
 * first, then runs the button's onClick.
 */
package app.ui;

import com.k.coloringpages.AppState;

import libs.screen.Listener;
import libs.screen.Widget;

class ActionButtonListener implements Listener {
	final ActionButton owner;
	ActionButtonListener(ActionButton owner) {
		this.owner = owner;
	}
	@Override
	public void onEvent(Widget w) {
		AppState.applyFeedback(owner.getHostActivity());
		owner.onClick();
	}
}
