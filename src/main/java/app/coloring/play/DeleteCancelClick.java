package app.coloring.play;

import android.content.DialogInterface;

/**
 * Listener for "No". Clicking it only closes the dialog.
 */
class DeleteCancelClick implements DialogInterface.OnClickListener {
    DeleteCancelClick(GalleryMenu menu) {
        gallery = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog simply closes
    }

    final GalleryMenu gallery;
}
