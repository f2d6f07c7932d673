package app.ui.grid;

import libs.screen.Screen;

class PageGridView extends PageGrid{

	final PuzzleScreen owner;
	PageGridView(PuzzleScreen owner, Screen host, float w, float h) {
		super(host, w, h);
		this.owner = owner;
	}

	@Override
	public void onTileSelected(int selectedGrid) {
		// Passes on the global index of the selected page.
		owner.onTileTapped(selectedGrid);
	}

}
