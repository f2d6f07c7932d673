/*
 * OK button of the missing-SD-card dialog: marks the selection screen's host finished, reaching it
 * through the dialog runnable.
 */
package app.coloring.play;

import android.content.DialogInterface;

class NoSdOkClick implements DialogInterface.OnClickListener {
    NoSdOkClick(NoSdDialog dialog) {
        noSdDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        noSdDialog.screen.getHostScreen().markFinish();
    }

    final NoSdDialog noSdDialog;
}
