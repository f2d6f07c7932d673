/*
 * Per-slot tap handler with three outcomes: an empty slot clears the highlight and selection, a
 * first tap highlights the slot and reports its global page, and a tap on the already highlighted
 * slot colours the selected page.
 */
package app.ui.grid;

import com.k.coloringpages.Activity_ColoringPages;

import libs.screen.Listener;
import libs.screen.Widget;

class TileClickListener implements Listener{

	final PageGrid owner;
	private final int index;
	
	TileClickListener(PageGrid owner, int index){
		this.owner=owner;
		this.index=index;
	}
	@Override
	public void onEvent(Widget w) {
		if(owner.tiles[index].isEmpty()){
			owner.highlight.clear();
			owner.selectedTile=-1;
		}else if(owner.highlight.tileIndex!=index){
			// first tap highlights the tile
			
				Activity_ColoringPages app=(Activity_ColoringPages)owner.getHostActivity();
				app.vibrate();
				app.playClickSound();
			owner.highlight.setTile(owner.tiles[index].getBitmap(), index);
			owner.highlight.centerAt(owner.tiles[index].getCenterX(), 
									 owner.tiles[index].getCenterY());
			
			// Slot 4 on pageIndex 1 gives 4+9 = 13.
			owner.selectedTile=index+owner.pageIndex*owner.tiles.length;
			owner.onTileSelected(owner.selectedTile);
		}else{
			((PageGridScreen)owner.host).colorPage(owner.selectedTile );
		}
	}

}
