package app.coloring.play;

import android.content.DialogInterface;

/**
 * Listener for "No". Clicking it only closes the dialog.
 */
class DeleteCancelClick implements DialogInterface.OnClickListener {
    DeleteCancelClick(GalleryMenu paramGalleryMenu) {
        gallery = paramGalleryMenu;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Nothing to do; the dialog simply closes
    }

    final GalleryMenu gallery;
}
