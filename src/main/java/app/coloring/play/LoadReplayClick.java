/*
 * Replay button of the load-option dialog: reloads the gallery's current page in mode 1, opens it
 * in the editor, then dismisses the dialog in the shared holder.
 */
package app.coloring.play;

import android.view.View;

import com.k.coloringpages.AppState;

import libs.util.DialogHolder;

class LoadReplayClick implements View.OnClickListener {
    private final DialogHolder dialog;
    final GalleryMenu gallery;

    LoadReplayClick(GalleryMenu menu, DialogHolder dialog) {
        this.dialog = dialog;
        gallery = menu;
    }

    @Override
    public void onClick(View v) {
        gallery.currentFile.reloadAt(gallery.getAppContext(), 1);
        AppState.openEditor(gallery.getHostScreen(), gallery.currentFile);
        dialog.dialog.dismiss();
    }
}
