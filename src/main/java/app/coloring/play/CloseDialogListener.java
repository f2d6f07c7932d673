package app.coloring.play;

import android.content.DialogInterface;

class CloseDialogListener implements android.content.DialogInterface.OnClickListener {
    CloseDialogListener(final EditorView owner) {
        this.owner = owner;
    }

    private final EditorView owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same action as DismissDialogListener: leaves the editor without saving.
        owner.exitEditor();
    }
}
