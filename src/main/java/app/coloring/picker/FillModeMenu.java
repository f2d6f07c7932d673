/*
 * Container that adds a DimOverlay and then a centered row holding an icon preview and three mode
 * buttons. Subclasses decide in onComplete what a choice leads to. selectPreview sets the icon and
 * the selected mode and turns touch on, and a mode button sets currentMode and calls startStep,
 * which turns touch off before onComplete. The icons, the rects and the paint are static, so every
 * instance shares them, and the first constructor loads them.
 */
package app.coloring.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.k.coloringpages.animal.R;

import app.ui.ActionButton;
import libs.screen.BaseWidget;
import libs.screen.ContainerWidget;
import libs.screen.Screen;
import libs.screen.TextStyle;
import libs.screen.Widget;

public abstract class FillModeMenu extends ContainerWidget {
    /**
     * Step values passed through startStep to onComplete; FillModeButton sends STATE_SELECTED.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_SELECTED = 1;
    /**
     * The MODE_ values stay -1 until the first FillModeMenu is constructed. FillModeButton compares
     * against them when it draws.
     */
    public static int MODE_REGION = -1;
    public static int MODE_COLOR = -1;
    public static int MODE_REGION_COLOR = -1;
    public static int MODE_OUTLINE = -1;
    /**
     * Indexes into icons, set to 0 and 1 when icons are decoded; onRecycle leaves them set.
     */
    public static int bucketIconIndex = -1;
    public static int selectIconIndex = -1;
    public int previewIcon = 0;
    public int currentMode = 0;
    /**
     * Shared by all instances; PreviewIconButton reads icons, sourceRect, destRect and paint
     * directly.
     */
    static Bitmap[] icons;
    static Rect sourceRect;
    static RectF destRect;
    static Paint paint;
    int selectedColor = 0;
    ActionButton previewView;
    ActionButton[] modeButtons;

    public FillModeMenu(Screen host, float width, float height) {
        super(host, width, height);
        setTouchable(false);
        BaseWidget dimOverlay = new DimOverlay(this, host, width, height);
        dimOverlay.activate();
        addChild(dimOverlay);
        // Decoding happens only while icons is null, that is on first construction and again after
        // onRecycle.
        if (icons == null) {
            icons = new Bitmap[2];
            bucketIconIndex = 0;
            selectIconIndex = 1;
            icons[bucketIconIndex] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_bucket);
            icons[selectIconIndex] = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_select);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }

        previewView = new PreviewIconButton(this, host, width / 7.0F, width / 7.0F, R.drawable.img_round_rect, false);
        // The rects are sized from the bucket icon and the first preview button and are never
        // recomputed. A later menu of another width therefore reuses the first menu's destRect.
        if (sourceRect == null) {
            sourceRect = new Rect(0, 0, icons[0].getWidth(), icons[0].getHeight());
            destRect = new RectF(0.0F, 0.0F, previewView.getWidth(), previewView.getHeight());
        }

        TextStyle textStyle = new TextStyle(24.0F, 4.0F, 3.0F, true, Color.WHITE, Color.BLACK);
        float largeText = this.getAppResources().getDimension(R.dimen.font_size_large);
        float normalText = this.getAppResources().getDimension(R.dimen.font_size_normal);
        modeButtons = new ActionButton[3];
        MODE_REGION = 0;
        MODE_COLOR = 1;
        MODE_REGION_COLOR = 2;
        MODE_OUTLINE = 3;

        for (int mode = 0; mode < modeButtons.length; ++mode) {
            // Each button's mode is its array index, which equals the MODE_ value just assigned.
            // largeText is used for the usual labels, and normalText for the wide Region & Color
            // label.
            modeButtons[mode] = new FillModeButton(this, host, width * 0.5F, width * 0.15F, R.drawable.img_round_rect, false, mode, largeText, normalText);
            modeButtons[mode].highlight();
        }

        ContainerWidget buttonGrid = ContainerWidget.createGrid(host, modeButtons, 1, 3, 0.0F, 0.0F, width / 50.0F, width / 50.0F, 0x0);
        ContainerWidget editorRow = ContainerWidget.createHorizontal(host, new Widget[] {previewView, buttonGrid}, width / 20.0F, width / 20.0F, width / 30.0F, 0x0);
        editorRow.centerAt(width / 2.0F, height / 2.0F);
        addChild(editorRow);
        // Sized to editorRow after the row is laid out, inserted as the row's first child, with
        // its click listener cleared.
        ActionButton eatTouch = new NoopButton(this, host, editorRow.getWidth(), editorRow.getHeight(), R.drawable.img_round_rect2, true);
        eatTouch.clearClickListener();
        editorRow.insertChild(eatTouch, 0);
    }

    /**
     * iconIndex must be 0 or 1, because PreviewIconButton draws icons[previewIcon].
     */
    public void selectPreview(int iconIndex, int mode) {
        setTouchable(true);
        previewIcon = iconIndex;
        selectMode(mode);
    }

    /**
     * Touch is off while onComplete runs, and selectPreview turns it back on.
     */
    public void startStep(int step) {
        setTouchable(false);
        onComplete(step);
    }

    /**
     * Receives the step from startStep. When a mode button triggered it, currentMode already holds
     * that button's mode.
     */
    public abstract void onComplete(int step);


    /**
     * mode indexes modeButtons, so it must be 0 to 2. Exactly one button is left selected.
     */
    public void selectMode(int mode) {
        for (int i = 0; i < modeButtons.length; ++i) {
            modeButtons[i].setSelected(false);
        }

        modeButtons[mode].setSelected(true);
        currentMode = mode;
    }

    /**
     * Recycling the shared icons affects every FillModeMenu. The next constructor reloads them, but
     * sourceRect and destRect are kept.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        if (icons != null) {
            for (int i = 0; i < icons.length; ++i) {
                if (icons[i] != null) {
                    icons[i].recycle();
                    icons[i] = null;
                }
            }

            icons = null;
        }

    }
}
