package app.coloring.play;

import android.content.DialogInterface;

class CancelFlagDialogListener implements android.content.DialogInterface.OnClickListener {
	CancelFlagDialogListener(final EditorView owner) {
		this.owner = owner;
	}

	private final EditorView owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only clears the pause flag. The position and progress bar are left as they are.
		owner.page.replay.paused = false;
	}
}
