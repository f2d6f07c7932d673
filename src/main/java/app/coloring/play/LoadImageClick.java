package app.coloring.play;

import android.view.View;

import com.k.coloringpages.AppState;

import libs.util.DialogHolder;

class LoadImageClick implements View.OnClickListener {
    private final DialogHolder dialog;
    final GalleryMenu gallery;

    LoadImageClick(GalleryMenu menu, DialogHolder dialog) {
        gallery = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 matches the load-image button and mode 1 the replay button. The dialog is
        // dismissed after the openEditor call.
        gallery.currentFile.reloadAt(gallery.getAppContext(), 0);
        AppState.openEditor(gallery.getHostScreen(), gallery.currentFile);
        dialog.dialog.dismiss();
    }
}
