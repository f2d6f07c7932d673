/*
 * Replay progress widget that draws only while the page's replay is playing: a gray track in
 * rectangle r, a blue fill sized by playCount over frameCount, and a white 2 px outline.
 */
package app.coloring.play;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class ProgressBar extends BaseWidget {

	ProgressBar(final EditorView owner, final Screen scene, float w, float h, RectF r) {
		super(scene, w, h);
		this.owner = owner;
		this.r = r;
	}
	
	private final EditorView owner;
	private final RectF r;

	@Override
	public void onDraw(Canvas gc) {
    	if(owner.page.replay.isPlaying()){
	        // Progress bar
	        fillRectF(gc, Color.GRAY, r);
	        // Float division gives the fraction played, e.g. 30 of 120 frames gives 0.25, so the
	        // blue fill covers a quarter of r's width, ending one pixel short.
	        float ratio = (float)owner.page.replay.playCount / (float)owner.page.replay.frameCount;
	        fillRectCoords(gc, Color.BLUE, r.left, r.top, r.left + r.width() * ratio - 1, r.bottom);
	        strokeRectF(gc, Color.WHITE, r, 2);
    	}
	}

}
