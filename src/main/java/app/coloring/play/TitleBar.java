/*
 * Options screen backdrop that fills its whole bounds with one opaque ARGB color; MenuScene
 * creates it at the full screen size.
 */
package app.coloring.play;

import android.graphics.Canvas;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class TitleBar extends BaseWidget {
	TitleBar(final MenuScene owner, final Screen scene, float w, float h) {
		super(scene, w, h);
	}
	
    @Override
    public void onDraw(Canvas gc) {
        // Background
        fillRect(gc, 0xffffe2a9);
    }

}
