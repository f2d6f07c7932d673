/*
 * Runnable that rewrites the converter's progress message with a one-based count; index 2 shows
 * "Converting old data...3 files.". It does nothing once the dialog field is null.
 */
package app.coloring.page;

class UpdateMessageTask implements Runnable {
    final LegacyConverter converter;
    private final int fileIndex;

    UpdateMessageTask(LegacyConverter converter, int fileIndex) {
        this.converter = converter;
        this.fileIndex = fileIndex;
    }

    @Override
    public void run() {
        if (converter.progressDialog != null) {
            converter.progressDialog.setMessage("Converting old data..."+(this.fileIndex+1)+" files.");
        }
    }
}
