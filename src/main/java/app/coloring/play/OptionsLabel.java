/*
 * Header band for the options screen: fills its bounds with red at alpha 100 of 255 and draws the
 * "   Options" text in the white-on-black style over it.
 */
package app.coloring.play;

import android.graphics.Canvas;
import android.graphics.Color;

import com.k.coloringpages.AppState;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class OptionsLabel extends BaseWidget {

	OptionsLabel(final MenuScene owner, final Screen scene, float w, float h) {
		super(scene, w, h);
	}

    @Override
    public void onDraw(Canvas gc) {
        fillRect(gc, Color.argb(100, 200, 0, 0));
        drawStyledTextAt(gc, "   Options", AppState.whiteOnBlackStyle, 1f, -3);
    }
}
