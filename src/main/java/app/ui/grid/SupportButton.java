/*
 * Header button labelled "Support this app" at 0.8 text scale. A tap first gets the shared
 * feedback, then opens the screen's rating dialog with the widget's getAppContext().
 */
package app.ui.grid;

import android.graphics.Canvas;

import app.ui.ActionButton;
import libs.screen.Screen;
import libs.screen.TextStyle;

class SupportButton extends ActionButton{
	final PageGridScreen owner;
	private final TextStyle style;
	SupportButton(PageGridScreen owner, Screen host, float w, float h, int drawableId, boolean butDefault, TextStyle style) {
		super(host, w, h, drawableId, butDefault);
		this.owner = owner;
		this.style = style;
	}
	
	@Override
	public void drawContent(Canvas c) {
		drawStyledText(c, "Support this app", style, 0.8f);
	}
	
	@Override
	public void onClick() {
	owner.showRatingDialog(this.getAppContext());
	}

}
