package app.coloring.play;

import android.app.AlertDialog;

/**
 * Builds the no-card dialog on run. Its single OK button exits the app.
 */
class NoSdDialog implements Runnable {
    NoSdDialog(SelectImageScreen paramImageGalleryScreen) {
        screen = paramImageGalleryScreen;
    }

    @Override
    public void run() {
        AlertDialog.Builder local1 = new AlertDialog.Builder(screen.getAppContext());
        local1.setTitle("No SD card detected");
        local1.setMessage("This app requires SD card. Please insert SD card before using this app");
        local1.setPositiveButton("OK", new NoSdOkClick(this));
        local1.create().show();
    }

    final SelectImageScreen screen;
}
