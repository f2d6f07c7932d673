/*
 * Cancel button of the load-option dialog: dismisses the dialog through the shared holder and
 * opens nothing.
 */
package app.coloring.play;

import android.view.View;

import libs.util.DialogHolder;

class LoadCancelClick implements View.OnClickListener {
    private final DialogHolder dialog;
    final GalleryMenu gallery;

    LoadCancelClick(GalleryMenu menu, DialogHolder dialog) {
        gallery = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
