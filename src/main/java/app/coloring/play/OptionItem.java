package app.coloring.play;

import app.pages.ui.OptionSelector;
import libs.cache.OptionSlot;
import libs.screen.Screen;

class OptionItem extends OptionSelector {
	
	OptionItem(final MenuScene owner, Screen scene, float w, float h, 
			String title, String[] options, int selectedIndex, OptionSlot item) {
		super(scene, w, h, title, options, selectedIndex);
		this.item = item;
	}
	
	private final OptionSlot item;

	/**
	 * Stores the chosen option index in the shared slot so MenuScene.onLeave persists it.
	 */
	@Override
	public void onOptionChanged(int index) {
		item.value = index;
	}
}
