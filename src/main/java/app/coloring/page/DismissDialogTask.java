/*
 * Posted to the UI handler, it dismisses the converter's progress dialog and nulls the field so
 * later message updates skip it.
 */
package app.coloring.page;

class DismissDialogTask implements Runnable {
    final LegacyConverter converter;

    DismissDialogTask(LegacyConverter converter) {
        this.converter = converter;
    }

    @Override
    public void run() {
        converter.progressDialog.dismiss();
        converter.progressDialog = null;
    }
}
