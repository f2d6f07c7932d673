/*
 * Click handler that sets the editor's replay speed index and updates the given label to show the
 * matching speed.
 */
package app.coloring.play;

import android.view.View;
import android.widget.TextView;

/**
 * Listener for the SpeedFour button
 */
class SpeedFourListener implements android.view.View.OnClickListener {
	SpeedFourListener(final EditorView owner, final TextView label) {
		this.owner = owner;
		this.label = label;
	}

	private final EditorView owner;
	private final TextView label;

	@Override
	public void onClick(View v) {
		// The speed is kept as an index: 0, 1 and 2 stand for 1x, 2x and 4x, so 4x is 2.
		owner.replaySpeed = 2;
		label.setText("Current Speed : 4x");
	}
}
