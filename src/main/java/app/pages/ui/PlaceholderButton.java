/*
 * Button that keeps the ActionButton frame and sizing but draws no content and does nothing on tap
 * beyond the shared feedback.
 */
package app.pages.ui;

import android.graphics.Canvas;

import app.ui.ActionButton;
import libs.screen.Screen;

class PlaceholderButton extends ActionButton{

	final OptionSelector owner;
	PlaceholderButton(OptionSelector owner,Screen host, float w, float h, int drawableId, boolean sized) {
		super(host, w, h, drawableId, sized);
		this.owner = owner;
	}
	@Override
	public void onClick() {}
	@Override
	public void drawContent(Canvas c) {}
	
}
