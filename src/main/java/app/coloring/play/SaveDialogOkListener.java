package app.coloring.play;

import android.content.DialogInterface;
import android.widget.Toast;

class SaveDialogOkListener implements android.content.DialogInterface.OnClickListener {
	SaveDialogOkListener(final EditorView owner) {
		this.owner = owner;
	}

	private final EditorView owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Flushes pending work first, as EditorFileMenu does.
		if (owner.drawingCanvas.isSelectionActive()) {
			owner.drawingCanvas.undoSelection();
			owner.recordStep(150, 0);
		}
		owner.saveState();
		// As in EditorFileMenu, the example page gets a fresh name, so it is never overwritten.
		if (owner.page.displayName.indexOf("example") >= 0) {
			owner.page.initDisplayName(owner.getAppContext());
		}
		if (owner.page.saveAll(owner.getAppContext())) {
			Toast.makeText(owner.getAppContext(),
					"This image has been saved", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(owner.getAppContext(), "Save failed",
			Toast.LENGTH_SHORT).show();
		}
		// Leaves the editor whether the save succeeded or failed.
		owner.exitEditor();
	}
}
