/*
 * Widget that, each time it is drawn, draws a text string fixed at construction, at the given
 * size, through drawTextAligned.
 */
package app.pages.ui;

import android.graphics.Canvas;

import libs.screen.BaseWidget;
import libs.screen.Screen;

class TitleLabel extends BaseWidget {
	final OptionSelector owner;
	TitleLabel(OptionSelector owner,Screen host, float w, float h, String t, float dimension) {
		super(host, w, h);
		this.owner = owner;
		text=t;
		textSize=dimension;
	}
	private final String text;
	private final float textSize;
	@Override
	public void onDraw(Canvas c) {
		drawTextAligned(c, text, textSize, -1, -3);
	}

}
