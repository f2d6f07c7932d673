package app.coloring.play;

import android.graphics.Canvas;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class LoadingText extends BaseWidget {
    final ColoringScene scene;

    LoadingText(ColoringScene scene, Screen screen, float width, float height) {
        super(screen, width, height);
        this.scene = scene;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text size comes from the scene; -16777216 is opaque black as an ARGB int.
        drawText(canvas, "Loading...", this.scene.loadingTextSize, -16777216);
    }
}
