/*
 * Header strip that paints a translucent red band and the screen's title, indented by three
 * spaces, in AppState.whiteOnBlackStyle; if configure never set a title, it prints as "null".
 */
package app.ui.grid;

import android.graphics.Canvas;
import android.graphics.Color;

import com.k.coloringpages.AppState;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class SubtitleLabel extends BaseWidget{
	final PageGridScreen owner;
	SubtitleLabel(PageGridScreen owner, Screen host, float w, float h) {
		super(host, w, h);
		this.owner = owner;
	}
	@Override
	public void onDraw(Canvas c) {

		fillRect(c, Color.argb(100, 200, 0, 0));
		
		// title of the puzzle
		float scale=1;
		drawStyledTextAt(c,"   " + owner.title, AppState.whiteOnBlackStyle, scale, 
					-3);
	

				
	}
}
