/*
 * Full-size backdrop for the page-grid screen that paints its whole area in one fixed colour; the
 * screen adds it before any other node.
 */
package app.ui.grid;

import android.graphics.Canvas;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class BackgroundFill extends BaseWidget{
	final PageGridScreen owner;

	BackgroundFill(PageGridScreen owner, Screen host, float w, float h) {
		super(host, w, h);
		
		this.owner = owner;
	}

	@Override
	public void onDraw(Canvas c) {
		// background fill
		fillRect(c,0xffffe2a9);
	}
	
}
