/*
 * Paged 3x3 thumbnail grid: turnPage keeps pageIndex within the host's page count, refresh clears
 * each slot or requests its page, and tile taps set the highlight and selectedTile. The host must
 * be a PageGridScreen, because refresh, turnPage and the counter all cast to it.
 */
package app.ui.grid;

import com.k.coloringpages.animal.R;

import app.ui.ActionButton;
import libs.screen.BaseWidget;
import libs.screen.ContainerWidget;
import libs.screen.Screen;
import libs.screen.Widget;

/*
 * 3x3 grid of page thumbnails with previous/next page controls
 * and a page counter above it.
 */
public abstract class PageGrid extends ContainerWidget{

	BitmapView[] tiles;
	HighlightTile highlight;
	
	int pageIndex=0;
	
	public PageGrid(Screen host, float w, float h) {
		super(host, w, h);
		
		// With w=600, padding and margins are 12 and each tile is (600-12)/3*0.95 = 186.2 wide;
		// below w=250 the padding stays at 5.
		float paddingW=w/50; if(paddingW<5) paddingW=5;
		float paddingH=paddingW;
		float marginW=paddingW;
		float marginH=paddingH;
		
		float tileW=(w-marginW)/3*0.95F;
		float tileH=(h-marginH)/3*0.95F;
		tiles=new BitmapView[9];
		for(int i=0; i<tiles.length;i++){
			tiles[i]=new BitmapView(this.host, tileW, tileH);
			// Each listener keeps its slot number i (0 to 8), not a global page index.
			tiles[i].setListener(new TileClickListener(this, i));
		}
		
		ContainerWidget grid=ContainerWidget.createGrid(this.host, tiles, 3, 3, 0, 0, marginW, marginH,0);
		
		// Made 1.2 times a tile so that, centred on a tile, it spills past that tile's edges.
		highlight=new HighlightTile(this.host, tileW*1.2f, tileH*1.2f);
		highlight.clear();
		grid.addChild(highlight); // added last, above the tiles
		
		float pageFontSize=getAppResources().getDimension(R.dimen.font_size_normal);
		float controlW=w*0.2F;
		float controlH=w*0.1F;
		ActionButton btPrev=new PrevPageButton(this, this.host, controlW, controlH, R.drawable.img_round_rect2, true, pageFontSize);
		ActionButton btNext=new NextPageButton(this, this.host, controlW, controlH, R.drawable.img_round_rect2, true, pageFontSize);
		BaseWidget labelPage=new PageCounterLabel(this, this.host, 0, controlH, pageFontSize);
		
		ContainerWidget div_control=new ContainerWidget(this.host, grid.getWidth(), btPrev.getHeight());
		btPrev.setPosition(0, 0);
		btNext.setPosition(div_control.getWidth()-btNext.getWidth(), 0);
		labelPage.setPosition(div_control.getWidth()/2-labelPage.getWidth()/2, 0);
		
		div_control.addChild(btPrev);
		div_control.addChild(btNext);
		div_control.addChild(labelPage);
		
		Widget[] group={div_control, grid};
		layoutHorizontal(group, 0, 0, w*0.02f, 0, false);
		
	}
	/**
	 * The highlight is cleared first because it may still show a tile from the previous page.
	 */
	public void refresh(){
		highlight.clear();
		
		int pageSize=((PageGridScreen)host).getPageCount();
		for(int i=0; i<tiles.length;i++){
			// On pageIndex 1, slot 4 maps to page 13; slots at or past the page count are cleared
			// instead.
			int index=i+pageIndex*tiles.length;
			if(index>=pageSize)
			{
				tiles[i].clear();
			}
			else
			{// concrete PageGridScreen will fill in bitmap after pageIndex changes
				((PageGridScreen)host).loadPage(index);
			}
		}
		
		selectedTile=-1;
	}
	int selectedTile=-1; // global index
	/**
	 * With 18 pages, size/9 is 2, so index 2 steps back to 1 because 18%9 is 0; with 20 pages,
	 * index 2 is kept and 3 clamps to 2. It returns true only if the index changed, and then drops
	 * the selection.
	 */
	boolean turnPage(int incr){
		int oldIndex=pageIndex;
		pageIndex+=incr;
		if(pageIndex<0) pageIndex=0;
		int size=((PageGridScreen)host).getPageCount();
		if(size==0){pageIndex=0;}
		else{		
			if(pageIndex==size/tiles.length)
			{	if(size%tiles.length==0)
					{pageIndex--;
				}
			}
			else if(pageIndex>size/tiles.length)
				pageIndex=size/tiles.length;
		}
		
		
		if(oldIndex==pageIndex) return false;
		else
		{selectedTile=-1;
		 return true;
		}
	}
	
	public abstract void onTileSelected(int selectedGrid);


}
