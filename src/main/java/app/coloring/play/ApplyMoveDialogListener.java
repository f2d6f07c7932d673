/*
 * Dialog button handler that reads an event from the page's replay and, for types 100 and 101,
 * decodes its two coordinates, moves the canvas there, ends the stroke and redraws before playback
 * is stopped.
 */
package app.coloring.play;

import android.content.DialogInterface;

import app.coloring.page.ReplayEvent;

class ApplyMoveDialogListener implements android.content.DialogInterface.OnClickListener {
	ApplyMoveDialogListener(final EditorView owner) {
		this.owner = owner;
	}

	private final EditorView owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ReplayEvent item = owner.page.replay.readEvent();
		if (item.type == 101
				|| item.type == 100) {
			// Values above 10000 encode negative coordinates
			if (item.lowWord > 10000) {
				// For example 10025 becomes -(10025 - 10000) = -25, while 10000 or less is kept as
				// it is; highWord is decoded the same way.
				item.lowWord = -(item.lowWord - 10000);
			}
			if (item.highWord > 10000) {
				item.highWord = -(item.highWord - 10000);
			}
			owner.drawingCanvas.setCanvasPosition(item.lowWord, item.highWord);
			owner.drawingCanvas.endStroke();
			owner.drawingCanvas.refreshView();
		}
		// Reset and the progress bar lock happen for every event type.
		owner.page.replay.stopPlayback();
		owner.progressBar.setActive(false);
	}
}
