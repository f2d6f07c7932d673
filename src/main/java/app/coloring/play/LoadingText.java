/*
 * Bottom text strip of the loading scene: draws Loading... in black at the scene's text size,
 * using the base widget's text helper.
 */
package app.coloring.play;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class LoadingText extends BaseWidget {
    final LoadingScene scene;

    LoadingText(LoadingScene scene, Screen screen, float width, float height) {
        super(screen, width, height);
        this.scene = scene;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text size comes from the scene.
        drawText(canvas, "Loading...", this.scene.loadingTextSize, Color.BLACK);
    }
}
