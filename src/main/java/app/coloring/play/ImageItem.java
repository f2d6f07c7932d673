package app.coloring.play;

import app.pages.ui.OptionSelector;
import libs.cache.OptionSlot;
import libs.screen.Screen;

class ImageItem extends OptionSelector {
	
	ImageItem(final MenuScene owner, Screen scene, float w, float h, 
			String imageId, String[] options, int emptyDrawable, OptionSlot item) {
		super(scene, w, h, imageId, options, emptyDrawable);
		this.item = item;
	}
	
	private final OptionSlot item;

	/**
	 * Stores the chosen drawable in the shared slot so MenuScene.onLeave persists it.
	 */
	@Override
	public void onOptionChanged(int id) {
		item.value = id;
	}
}
