/*
 * Bottom layer of the loading scene: a widget given the scene's size that paints the whole canvas
 * opaque white on every draw.
 */
package app.coloring.play;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class BackgroundDrawable extends BaseWidget {
    final LoadingScene scene;

    BackgroundDrawable(LoadingScene scene, Screen screen, float width, float height) {
        super(screen, width, height);
        this.scene = scene;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Opaque white, filling the whole canvas.
        canvas.drawColor(Color.WHITE);
    }
}
