/*
 * Dialog click handler whose onClick performs no action, whichever button is pressed.
 */
package app.coloring.play;

import android.content.DialogInterface;

class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
	NoOpDialogListener(final EditorView owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings("unused")
	private final EditorView owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}

}
