/*
 * Top layer of the loading scene: each draw fills the canvas with white whose alpha comes from the
 * scene, from 0 (layers below fully visible) to 255 (covered).
 */
package app.coloring.play;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class FadeOverlay extends BaseWidget {
    final LoadingScene scene;

    FadeOverlay(LoadingScene scene, Screen screen, float width, float height) {
        super(screen, width, height);
        this.scene = scene;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // White overlay faded by the scene's transition alpha
        canvas.drawColor(Color.argb(this.scene.alpha, 255, 255, 255));
    }
}
