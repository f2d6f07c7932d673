package app.coloring.play;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	DismissDialogListener(final EditorView owner) {
		this.owner = owner;
	}

	private final EditorView owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Leaves the editor without saving, whichever button was pressed.
		owner.exitEditor();
	}
}
