/*
 * Start screen grid of the bundled pages. initResources fixes the page resource ids in tile order,
 * loadPage finds each tile's thumbnail by name, and a tap opens that page into currentImage, which
 * colorPage hands to the editor. When sized, it checks storage, sets up the shared settings, runs
 * the legacy file conversion and copies the example page. The Gallery, Options and Quit buttons
 * lead to the saved-page gallery, the options scene and an exit dialog.
 */
package app.coloring.play;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.k.coloringpages.Activity_ColoringPages;
import com.k.coloringpages.AppState;
import com.k.coloringpages.animal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.buffer.IntBuffer;
import app.coloring.page.LegacyConverter;
import app.coloring.page.PaintablePage;
import app.ui.grid.PageGridScreen;
import libs.ads.AdSequence;
import libs.ads.AdTrackingReporter;
import libs.util.AdUtils;
import libs.screen.Listener;

public class SelectImageScreen extends PageGridScreen {
    /**
     * Raw resource ids of the pages; a position in this buffer is the tile index.
     */
    IntBuffer resourceIds;
    /**
     * Set by InterstitialRunnable on the UI thread.
     */
    AdSequence interstitialAd;
    /**
     * When true, the next sizing shows the interstitial; it is then cleared so this happens once.
     */
    boolean loadOnStart = false;
    PaintablePage currentImage;

    public SelectImageScreen(boolean load) {
        loadOnStart = load;
        // Runs first so resourceIds is set before anything reads it.
        initResources();
        GalleryItemListener galleryListener = new GalleryItemListener(this);

        OptionsItemListener optionsListener = new OptionsItemListener(this);

        QuitItemListener quitListener = new QuitItemListener(this);
        configure("Select Image", new String[]{"Gallery", "Options", "Quit"}, new Listener[]{galleryListener, optionsListener, quitListener});
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        // Without an SD card only the dialog is shown, and none of the file setup below runs.
        if (!AdUtils.isSdCardAvailable()) {
            showNoSdDialog();
        } else {
            // The settings store is shared through AppState and built once; later sizings reuse
            // it.
            if (AppState.slotCache == null) {
                AppState.slotCache = new SettingsStore(this, "settings.dat", 4);
                AppState.slotCache.load(getAppContext());
            }
            new LegacyConverter().convertLegacyFiles(getAppContext(), getHostScreen().getHandler());
            copyExampleFile();
            if (loadOnStart) {
                AdTrackingReporter adTracker = ((Activity_ColoringPages) getHostActivity()).ad_tracker;
                // Posted to the UI thread; the flag is cleared right away so a later resize does
                // not show another ad.
                runOnUi(new InterstitialRunnable(this, adTracker));
                loadOnStart = false;
            }
        }
    }

    @Override
    public void onTileTapped(int pageIndex) {
        // Recycles the previous page before opening the tapped one, so only one is held.
        if (currentImage != null) {
            currentImage.recycle();
        }
        currentImage = LegacyConverter.openResource(getAppContext(), resourceIds.get(pageIndex));
    }

    @Override
    public void loadPage(int pageIndex) {
        // Thumbnails are named like the page data resources, with "img_thumb_" instead of "dat_"
        String resName = getAppResources().getResourceEntryName(resourceIds.get(pageIndex)).replace("dat_", "img_thumb_");
        // Example: entry dat_dog_01 becomes img_thumb_dog_01, which is looked up as a drawable in
        // this package.
        int resId = getAppContext().getResources().getIdentifier(resName, "drawable", getAppContext().getPackageName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving thumbnail memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap thumb = BitmapFactory.decodeResource(getAppResources(), resId, options);
        setTileBitmap(pageIndex, thumb);
    }

    @Override
    public void colorPage(int pageIndex) {
        // Uses the page opened by the last onTileTapped.
        AppState.openEditor(getHostScreen(), currentImage);
    }

    @Override
    public boolean isConditionMet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getAppContext());
        builder.setMessage("Would you like to exit this app?");
        builder.setPositiveButton("Yes", new ExitConfirmClick(this));
        builder.setNegativeButton("No", null);
        builder.create().show();
        // Returns true right away; the exit happens only if Yes is chosen later.
        return true;
    }

    public void initResources() {
        // Capacity 27 matches the 27 ids added below, and getPageCount returns this count.
        this.resourceIds = new IntBuffer(27);
        this.resourceIds.add(R.raw.dat_dog_01);
        this.resourceIds.add(R.raw.dat_dog_02);
        this.resourceIds.add(R.raw.dat_cat_01);
        this.resourceIds.add(R.raw.dat_cat_02);
        this.resourceIds.add(R.raw.dat_rat_01);
        this.resourceIds.add(R.raw.dat_rabbit_01);
        this.resourceIds.add(R.raw.dat_squirrel_01);
        this.resourceIds.add(R.raw.dat_pig_01);
        this.resourceIds.add(R.raw.dat_cow_01);
        this.resourceIds.add(R.raw.dat_elephant_01);
        this.resourceIds.add(R.raw.dat_rhino_01);
        this.resourceIds.add(R.raw.dat_lion_01);
        this.resourceIds.add(R.raw.dat_fox_01);
        this.resourceIds.add(R.raw.dat_giraffe_01);
        this.resourceIds.add(R.raw.dat_horse_01);
        this.resourceIds.add(R.raw.dat_sheep_01);
        this.resourceIds.add(R.raw.dat_bear_01);
        this.resourceIds.add(R.raw.dat_bird_01);
        this.resourceIds.add(R.raw.dat_parrot_01);
        this.resourceIds.add(R.raw.dat_ant_01);
        this.resourceIds.add(R.raw.dat_duck_01);
        this.resourceIds.add(R.raw.dat_chicken_01);
        this.resourceIds.add(R.raw.dat_goldenfish_01);
        this.resourceIds.add(R.raw.dat_frog_01);
        this.resourceIds.add(R.raw.dat_turtle_01);
        this.resourceIds.add(R.raw.dat_dolphin_01);
        this.resourceIds.add(R.raw.dat_whale_01);
    }

    @Override
    public int getPageCount() {
        return this.resourceIds.size();
    }

    // Copies the bundled example page into the data directory unless it is already there
    public void copyExampleFile() {
        InputStream input = null;
        FileOutputStream output = null;
        boolean exists = false;
        // Creates the data directory first so that listing it and writing into it can work.
        new File(PaintablePage.getDataDir()).mkdirs();
        String[] names = LegacyConverter.listDataFiles();
        int num;
        // If the listing is null, no copy is attempted.
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                // Exact name match: any existing file of this name, even an edited one, stops the
                // copy.
                if (names[i].equals("color_example_01.dat2")) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                try {
                    input = getAppContext().getResources().openRawResource(R.raw.color_example_01);
                    File exampleFile = new File(PaintablePage.getDataDir() + File.separator + "color_example_01.dat2");
                    output = new FileOutputStream(exampleFile);
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks; the loop ends when read returns -1 at the end of
                    // the stream.
                    while ((num = input.read(buffer)) > 0)
                        output.write(buffer, 0, num);
                } catch (Exception e) {
                    // Failures are printed and not rethrown. The finally block still closes both
                    // streams. A partial copy is deleted, so the next check by name copies it again.
                    e.printStackTrace();
                    new File(PaintablePage.getDataDir() + File.separator + "color_example_01.dat2").delete();
                } finally {
                    // Each stream is closed only if it was opened.
                    try {
                        if (input != null)
                            input.close();
                        if (output != null)
                            output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void showNoSdDialog() {
        // Posted to the UI thread, where the dialog has to be built and shown.
        runOnUi(new NoSdDialog(this));
    }
}
