package app.pages.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

/*
 * Draws the name of the selected option
 */

class OptionValueButton extends ActionButton{

	/**
	 * Same array as NextOptionListener's, so both wrap at the same length.
	 */
	private final String[] names;
	final OptionSelector owner;
	private final float textSize;
	OptionValueButton(OptionSelector owner,Screen host, float w, float h, int drawableId, boolean sized, String[] n, float textSize) {
		super(host, w, h, drawableId, sized);
		this.owner = owner;
		names=n;
		this.textSize=textSize;
	}
	@Override
	public void onClick() {}
	@Override
	public void drawContent(Canvas c) {
		// owner.index must stay below names.length; NextOptionListener wraps it to zero there.
		drawText(c, names[owner.index], textSize, Color.BLACK);
	}

}
