/*
 * Labelled button for one slot of the page grid bar: it draws the owner's name for its slot in
 * white and, on a tap, passes the matching entry of the shared button array to the owner's
 * listener for that slot.
 */
package app.ui.grid;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class BarButton extends ActionButton{

	final PageGridScreen owner;
	/**
	 * One index picks the same slot in owner.names, owner.listeners and buttons, so it must be
	 * within all three arrays.
	 */
	private final int index;
	private final ActionButton[] buttons;
	private final float textSize;
	
	BarButton(PageGridScreen owner, Screen host, float w, float h, int drawableId, boolean butDefault, int index, ActionButton[] buttons, float textSize) {
		super(host, w, h, drawableId, butDefault);
		this.owner = owner;
		this.index = index;
		this.buttons =buttons;
		this.textSize=textSize;
	}

	@Override
	public void onClick() {
		// A null entry leaves only the shared tap feedback; the listener receives this tile's own
		// button.
		if(owner.listeners[index]!=null)	
			owner.listeners[index].onEvent(buttons[index]);	
	}

	@Override
	public void drawContent(Canvas c) {
		drawText(c, owner.names[index], textSize, Color.WHITE);
	}

}
