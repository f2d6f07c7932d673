/*
 * File menu handler with three actions. Save and save-as each undo an active selection (recording
 * step 150), call saveState, write the page with saveAll and show a toast with the outcome. Save
 * keeps the display name unless it contains "example", while save-as always assigns a new one.
 * Exit asks the editor to confirm leaving.
 */
package app.coloring.play;

import android.widget.Toast;

import app.coloring.picker.FileMenu;
import libs.screen.Screen;

class EditorFileMenu extends FileMenu {
	
	
	
	EditorFileMenu(final EditorView owner, Screen scene, float w, float h) {
		super(scene, w, h);
		this.owner = owner;
	}
	
	private final EditorView owner;
	
	@Override
	public void onChoose(int action) {
		if (action == ACTION_SAVE) {
			if (owner.drawingCanvas.isSelectionActive()) {
				owner.drawingCanvas.undoSelection();
				owner.recordStep(150, 0);
			}
			owner.saveState();
			// indexOf matches "example" anywhere in the name, case-sensitively; such a name is
			// replaced before writing.
			if (owner.page.displayName.indexOf("example") >= 0) {
				owner.page.initDisplayName(getAppContext());
			}
			// saveAll returns a success flag that only picks the toast text; the editor stays open
			// either way.
			if (owner.page.saveAll(getAppContext())) {
				Toast.makeText(getAppContext(), "This image has been saved",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getAppContext(), "Save failed", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (action == ACTION_SAVE_AS) {
			if (owner.drawingCanvas.isSelectionActive()) {
				owner.drawingCanvas.undoSelection();
				owner.recordStep(150, 0);
			}
			owner.saveState();
			owner.page.initDisplayName(getAppContext());
			if (owner.page.saveAll(getAppContext())) {
				Toast.makeText(getAppContext(),
							"This image has been saved", Toast.LENGTH_SHORT)
							.show();
			} else {
				Toast.makeText(getAppContext(), "Save failed",
				Toast.LENGTH_SHORT).show();
			}
		} else if (action == ACTION_EXIT) {
			owner.confirmExit();
		}
    }


}
