/*
 * Yes button of the exit dialog shown by the image selection screen; it marks that screen's host
 * screen finished.
 */
package app.coloring.play;

import android.content.DialogInterface;

class ExitConfirmClick implements DialogInterface.OnClickListener {
    ExitConfirmClick(SelectImageScreen selectScreen) {
        screen = selectScreen;
    }

    final SelectImageScreen screen;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.getHostScreen().markFinish();
    }
}
