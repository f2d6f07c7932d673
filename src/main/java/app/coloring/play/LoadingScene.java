/*
 * Loading transition scene. setBounds adds four layers sized to the scene: a white background, the
 * app icon, a Loading text strip and a white fade overlay. The layers read the icon bitmap, the
 * text size and the alpha back from this scene. onDispose frees the icon.
 */
package app.coloring.play;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.k.coloringpages.animal.R;

import libs.screen.BaseWidget;
import libs.screen.Screen;
import libs.screen.transition.TransitionView;

public class LoadingScene extends TransitionView {
    Bitmap iconBitmap;
    float loadingTextSize;

    public LoadingScene(Screen callback, long holdTime, int inDuration, int outDuration, float loadingTextSize, boolean paramBoolean) {
        super(callback, holdTime, inDuration, outDuration, true);
        this.loadingTextSize = loadingTextSize;
    }

    @Override
    public void setBounds(float width, float height) {
        addNode(new BackgroundDrawable(this, this, width, height));

        BitmapFactory.Options options = new BitmapFactory.Options();
        this.iconBitmap = BitmapFactory.decodeResource(getAppResources(), R.drawable.img_icon_app_256, options);
        Rect r1 = new Rect(0, 0, this.iconBitmap.getWidth(), this.iconBitmap.getHeight());
        // Square whose side is half the width; in an 800x1280 scene it is 400x400, centred at
        // (400, 640).
        RectF r2 = new RectF(0.0F, 0.0F, width / 2.0F, width / 2.0F);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        BaseWidget widget = new ImageDrawable(this, this, r2.width(), r2.height(), r1, r2, paint);
        widget.centerAt(width / 2.0F, height / 2.0F);
        addNode(widget);

        widget = new LoadingText(this, this, width, height / 10.0F);
        // The text strip is a tenth of the height and pinned to the bottom: 128 high at y 1152
        // when the height is 1280.
        widget.setPosition(0.0F, height - widget.getHeight());
        addNode(widget);

        addNode(new FadeOverlay(this, this, width, height));
    }

    @Override
    public void onDispose() {
        // Nulled after recycling so a second dispose skips it.
        if (this.iconBitmap != null) {
            this.iconBitmap.recycle();
            this.iconBitmap = null;
        }
        System.gc();
    }
}
