/*
 * Converts page files in the data directory to the packed page format and reports progress through
 * Runnables posted to a Handler. convertLegacyFiles checks whether any entry name contains
 * ".data". If one does, it posts ShowDialogTask, blocks its caller for three seconds, then runs
 * convertEachFile, which opens or converts each such page, posts UpdateMessageTask after every
 * file and posts DismissDialogTask at the end. The progressDialog field is the state those tasks
 * share: ShowDialogTask sets it, UpdateMessageTask reads it, and DismissDialogTask dismisses and
 * nulls it.
 */
package app.coloring.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import libs.util.AdUtils;

public class LegacyConverter {
    ProgressDialog progressDialog;

    /**
     * Matches ".data" anywhere in the name, not only as the suffix; ".dat2" names never match
     * because their fourth character differs.
     */
    public static boolean isDataFile(String fileName) {
        return fileName.indexOf(".data") >= 0;
    }

    public static void convertFile(Context context, String fileName) {
        new SplitPage(context, fileName).convert(context);
    }

    public static PaintablePage openResource(Context context, int resourceId) {
        return new PackedPage(context, resourceId);
    }

    /**
     * Tries the packed format first. When it has no data, the same name is read as a SplitPage and
     * moved into the packed page, then reopened so the returned object reflects what was written.
     */
    public static PaintablePage openOrConvert(Context context, String fileName) {
        PaintablePage paintablePage;
        paintablePage = new PackedPage(context, fileName);
        if (!paintablePage.hasData()) {
            SplitPage legacyPage = new SplitPage(context, fileName);
            legacyPage.moveTo(context, paintablePage);
            paintablePage = new PackedPage(context, fileName);
        }

        return paintablePage;
    }

    /**
     * Counts matches first, then fills an array of exactly that size. Returns null when the
     * directory is missing, unreadable or empty, but an empty array when it has entries and none
     * contain ".dat2". Base names are sorted descending, e.g. "a", "c", "b" become "c", "b", "a".
     */
    public static String[] listDat2Files() {
        String[] files = (new File(PaintablePage.getDataDir())).list();
        String[] names;
        int dat2Count;
        int index;

        if (files == null || files.length == 0) {
            return null;
        }

        dat2Count = 0;
        for (index = 0; index < files.length; ++index) {
            if (files[index].indexOf(".dat2") >= 0) {
                ++dat2Count;
            }
        }

        names = new String[dat2Count];

        dat2Count = 0;
        for (index = 0; index < files.length; ++index) {
            if (files[index].indexOf(".dat2") >= 0) {
                names[dat2Count] = AdUtils.getBaseName(files[index]);
                ++dat2Count;
            }
        }

        Arrays.sort(names, Collections.reverseOrder());

        return names;
    }

    /**
     * File.list gives null when the path is not a readable directory, and its order is
     * unspecified.
     */
    public static String[] listDataFiles() {
        File dataDir = new File(PaintablePage.getDataDir());
        String[] files = dataDir.list();

        return files;
    }

    public void convertLegacyFiles(Context context, Handler handler) {
        String[] files = listDataFiles();
        boolean hasLegacy = false;

        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; ++i) {
            if (isDataFile(files[i])) {
                hasLegacy = true;
                break;
            }
        }

        if (hasLegacy) {
            handler.post(new ShowDialogTask(this, context));

            try {
                // If the wait is interrupted, conversion is skipped entirely and only the stack
                // trace is printed.
                Thread.sleep(3000L);
                convertEachFile(context, handler);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void convertEachFile(Context context, Handler handler) {
        int converted;
        String pageName;
        String[] files = listDataFiles();

        if (files != null) {
            converted = 0;

            for (int i = 0; i < files.length; ++i) {
                if (isDataFile(files[i])) {
                    pageName = AdUtils.getBaseName(files[i]);
                    // The array entry is overwritten with the base name, and both openOrConvert
                    // and convertFile use that name.
                    files[i] = pageName;

                    openOrConvert(context, files[i]);
                    convertFile(context, files[i]);
                    System.gc();
                    // The counter starts at zero and the task shows counter + 1, so the first file
                    // reads "1 files".
                    handler.post(new UpdateMessageTask(this, converted));
                    ++converted;
                }
            }
        }

        // Dismissal is posted only if ShowDialogTask has already stored the dialog by the time of
        // this check.
        if (progressDialog != null) {
            handler.post(new DismissDialogTask(this));
        }
    }
}
