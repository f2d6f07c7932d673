/*
 * Gallery grid of saved pages. getPageCount re-reads the saved file names, which loadPage and
 * onTileTapped index by tile position, and a tap opens that page into currentFile. Share, Export,
 * Delete and colorPage then act on currentFile. colorPage opens the editor directly, or, for a
 * page with saved progress, first asks whether to load the image or its replay.
 */
package app.coloring.play;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.k.coloringpages.AppState;
import com.k.coloringpages.animal.R;

import app.coloring.page.LegacyConverter;
import app.coloring.page.PaintablePage;
import app.ui.grid.PageGridScreen;
import libs.util.DialogHolder;
import libs.screen.Listener;

public class GalleryMenu extends PageGridScreen {
    /**
     * Saved page names, refreshed by getPageCount and after a delete, indexed by tile position.
     */
    String[] fileNames;
    /**
     * Page opened by the last tile tap; null before any tap and after a delete.
     */
    PaintablePage currentFile;
    Paint fillPaint;
    /**
     * Play icon decoded in onSizeChanged and overlaid by loadPage.
     */
    Bitmap iconBitmap;

    public GalleryMenu() {
        ShareOptionsListener shareListener = new ShareOptionsListener(this);
        ExportOptionsListener exportListener = new ExportOptionsListener(this);
        DeleteListener deleteListener = new DeleteListener(this);
        BackListener backListener = new BackListener(this);
        configure("Gallery", new String[]{"Share", "Export", "Delete", "Back"}, new Listener[]{shareListener, exportListener, deleteListener, backListener});

        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.BLUE);
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        // loadPage reads this icon for pages with a replay, so it is decoded ahead of the
        // superclass call.
        this.iconBitmap = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_play);
        super.onSizeChanged(w, h);
    }

    @Override
    public void onTileTapped(int pageIndex) {
        // The previous page is recycled before a new one is opened, so only one tapped page is
        // held.
        if (this.currentFile != null) {
            this.currentFile.recycle();
        }
        this.currentFile = LegacyConverter.openOrConvert(getAppContext(), this.fileNames[pageIndex]);
    }

    @Override
    public void loadPage(int pageIndex) {
        PaintablePage result = LegacyConverter.openOrConvert(getAppContext(), this.fileNames[pageIndex]);
        Bitmap thumb = result.loadThumbnail(getAppContext());

        // Drawing onto a new RGB_565 copy lets the thumbnail be recycled below while the tile
        // keeps its own bitmap.
        Bitmap target = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(thumb, 0.0F, 0.0F, null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLUE);
        paint.setTextSize(24.0F);
        // Pages with saved progress get a play icon in the bottom-right corner
        if (result.hasReplay) {
            // The icon is a square a quarter of the longer side. For a 200x150 thumbnail it is 50,
            // offset to (145, 95), which leaves a 5-pixel margin to the right and below.
            int iconSize = thumb.getWidth() > thumb.getHeight() ? thumb.getWidth() / 4 : thumb.getHeight() / 4;
            Rect srcRect = new Rect(0, 0, this.iconBitmap.getWidth(), this.iconBitmap.getHeight());
            RectF dstRect = new RectF(0.0F, 0.0F, iconSize, iconSize);
            dstRect.offset(target.getWidth() - dstRect.width() * 1.1F, target.getHeight() - dstRect.height() * 1.1F);

            canvas.drawBitmap(this.iconBitmap, srcRect, dstRect, paint);
        }
        thumb.recycle();
        System.gc();
        setTileBitmap(pageIndex, target);
    }

    @Override
    public void colorPage(int pageIndex) {
        // Acts on currentFile from onTileTapped. The holder gets its dialog only after the
        // listeners exist, and they read it when clicked, so each button can dismiss it.
        if (this.currentFile.hasReplay) {
            final DialogHolder dialogHolder = new DialogHolder();

            AlertDialog.Builder builder = new AlertDialog.Builder(getAppContext());
            View view = getHostActivity().getLayoutInflater().inflate(R.layout.xml_dialog_load_option, null);
            builder.setView(view);

            View buttonLoadImage = view.findViewById(R.id.button_dialog_load_option_load_image);
            buttonLoadImage.setOnClickListener(new LoadImageClick(this, dialogHolder));
            View buttonLoadReplay = view.findViewById(R.id.button_dialog_load_option_load_replay);
            buttonLoadReplay.setOnClickListener(new LoadReplayClick(this, dialogHolder));
            View buttonLoadCancel = view.findViewById(R.id.button_dialog_load_option_load_cancel);
            buttonLoadCancel.setOnClickListener(new LoadCancelClick(this, dialogHolder));
            dialogHolder.dialog = builder.create();
            dialogHolder.dialog.show();
        } else {
            // Without saved progress the page reloads in mode 0, as the load-image button does,
            // and opens in the editor.
            this.currentFile.reloadAt(getAppContext(), 0);
            AppState.openEditor(getHostScreen(), this.currentFile);
        }
    }

    @Override
    public int getPageCount() {
        this.fileNames = LegacyConverter.listDat2Files();
        // A null listing counts as zero pages.
        return this.fileNames != null ? this.fileNames.length : 0;
    }

    public void confirmDelete(int idx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getAppContext());
        builder.setMessage("Do you want to delete this file?");
        builder.setPositiveButton("Yes", new DeleteConfirmClick(this));
        builder.setNegativeButton("No", new DeleteCancelClick(this));
        builder.create().show();
    }
}
