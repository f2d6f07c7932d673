package app.coloring.play;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnCancelListener {
	CancelDialogListener(final EditorView owner) {
		this.owner = owner;
	}

	private final EditorView owner;

	@Override
	public void onCancel(DialogInterface dialog) {
		// Back or an outside tap clears the pause flag only.
		owner.page.replay.paused = false;
	}
}
