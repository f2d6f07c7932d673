/*
 * Button labelled ">>" that moves its PageGrid forward one page. turnPage clamps at the last page,
 * so refresh runs only when the page actually changed, and the tiles and selection are left alone
 * otherwise.
 */
package app.ui.grid;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class NextPageButton extends ActionButton{
	final PageGrid owner;
	private final float textSize;
	NextPageButton(PageGrid owner,Screen host, float w, float h, int drawableId, boolean sized, float textSize) {
		super(host, w, h, drawableId, sized);
		this.owner = owner;
		this.textSize=textSize;
	}


	@Override
	public void onClick() {
		if(owner.turnPage(1)) owner.refresh();
	}
	@Override
	public void drawContent(Canvas c) {
		drawText(c, ">>", textSize,Color.BLACK);
	}

}
