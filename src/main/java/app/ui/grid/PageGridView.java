/*
 * Concrete grid that forwards each tile selection, as a global page index, to its screen's
 * onTileTapped.
 */
package app.ui.grid;

import libs.screen.Screen;

class PageGridView extends PageGrid{

	final PageGridScreen owner;
	PageGridView(PageGridScreen owner, Screen host, float w, float h) {
		super(host, w, h);
		this.owner = owner;
	}

	@Override
	public void onTileSelected(int selectedGrid) {
		owner.onTileTapped(selectedGrid);
	}

}
