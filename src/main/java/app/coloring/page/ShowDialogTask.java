/*
 * Runnable posted by LegacyConverter that creates and shows a non-cancelable progress dialog on
 * the handler's thread, then stores it in the converter field that UpdateMessageTask and
 * DismissDialogTask later use.
 */
package app.coloring.page;

import android.app.ProgressDialog;
import android.content.Context;

class ShowDialogTask implements Runnable {
    final LegacyConverter converter;
    private final Context context;

    ShowDialogTask(LegacyConverter converter, Context context) {
        this.converter = converter;
        this.context = context;
    }

    @Override
    public void run() {
        converter.progressDialog = new ProgressDialog(this.context);
        converter.progressDialog.setTitle("Please Wait");
        converter.progressDialog.setMessage("Converting old data...");
        converter.progressDialog.setCancelable(false);
        converter.progressDialog.show();
    }
}
