/*
 * Posted to the UI thread when no SD card is found: shows a dialog with a single OK button whose
 * handler marks the host screen finished.
 */
package app.coloring.play;

import android.app.AlertDialog;

class NoSdDialog implements Runnable {
    NoSdDialog(SelectImageScreen selectScreen) {
        screen = selectScreen;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.getAppContext());
        builder.setTitle("No SD card detected");
        builder.setMessage("This app requires SD card. Please insert SD card before using this app");
        builder.setPositiveButton("OK", new NoSdOkClick(this));
        builder.create().show();
    }

    final SelectImageScreen screen;
}
