/*
 * Button for the options screen that draws a white "Back" label at the text size fixed at
 * construction; clicking it removes the MenuScene passed in as owner.
 */
package app.coloring.play;

import android.graphics.Canvas;
import android.graphics.Color;

import app.ui.ActionButton;
import libs.screen.Screen;

class BackButton extends ActionButton {
	BackButton(final MenuScene owner, Screen scene, float w, float h,
			int imageId, boolean interactive, float textSize) {
		super(scene, w, h, imageId, interactive);
		this.owner = owner;
		this.textSize = textSize;
	}
	
	private final MenuScene owner;
	private final float textSize;

	@Override
	public void drawContent(Canvas gc) {
		drawText(gc, "Back", textSize, Color.WHITE);
	}

	/**
	 * onClick is overridden here to remove the owning MenuScene.
	 */
	@Override
	public void onClick() {
		owner.removeSelf();
	}

}
