/*
 * Abstract screen that lays out a titled page grid, a support button and a bar of option buttons;
 * subclasses supply the page count and the load, colour and tap hooks. onSizeChanged builds every
 * widget, so setTileBitmap, refreshGrid and getSelectedIndex need a layout first, because grid is
 * created there. loadPage implementations answer by passing the bitmap to setTileBitmap with the
 * same index.
 */
package app.ui.grid;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.k.coloringpages.AppState;
import com.k.coloringpages.animal.R;

import app.ui.ActionButton;
import libs.screen.ContainerWidget;
import libs.screen.Listener;
import libs.screen.Screen;
import libs.screen.TextStyle;

public abstract class PageGridScreen extends Screen{

	PageGrid grid;
	public PageGridScreen(){
	}
	String title;
	String[] names;
	Listener[] listeners;
	/**
	 * Must run before onSizeChanged; listeners needs at least names.length entries because
	 * BarButton indexes both alike.
	 */
	public void configure(String title, String[] names, Listener[] clickHandlers){
		this.title=title;
		this.names=names;
		listeners=clickHandlers;
	}
	public abstract int getPageCount(); // number of available pages
	public abstract void loadPage(int index);
	public abstract void colorPage(int selectedIndex);
	public abstract void onTileTapped(int index);	
	@Override
	protected void onEnter() {
	
	}

	@Override
	protected void onLeave() {}

	@Override
	public void onRemoved() {}

	@Override
	public void onPausedAt(int millis) {}

	@Override
	public void onResumedAt(int millis) {
	}

	@Override
	public void onUpdate() {}

	@Override
	public void onFrameStart() {}

	@Override
	public void onDispose() {}

	@Override
	protected void onSizeChanged(int w, int h) {

		BackgroundFill background=new BackgroundFill(this, this, w, h);
		addNode(background);
		
		
		float posH=0;
		
		final float fontSmall=getAppResources().getDimension(R.dimen.font_size_small);
		final float fontNormal=getAppResources().getDimension(R.dimen.font_size_normal);
		final float fontLarge=getAppResources().getDimension(R.dimen.font_size_large);
		
		
		// The subtitle takes the top tenth of the height, and its height becomes the running
		// offset posH.
		SubtitleLabel subtitle=new SubtitleLabel(this, this, w, h/10);
		
		addNode(subtitle);
		posH+=subtitle.getHeight();

		TextStyle style=AppState.whiteOnBlackStyle;
		// The support button is 0.7 times the subtitle height, right-aligned with a small gap and
		// vertically centred on the subtitle.
		ActionButton star=new SupportButton(this, this, w/2.5f, posH*0.7f, R.drawable.img_round_rect3,true, style);
		star.setPosition(w-star.getWidth()*1.05F, subtitle.getCenterY()-star.getHeight()/2);
		addNode(star);
		
		
		
			// One BarButton per name, each given its index and the shared array; this reads names,
			// so configure must already have run.
			final ActionButton[] bBar=new ActionButton[names.length];
			for(int i=0; i<bBar.length;i++){
				bBar[i]=new BarButton(this, this, 0, 0, R.drawable.img_round_rect, true, i, bBar, fontNormal);
				bBar[i].activate();
			}
			
			
			float headerBarHeight=h/7;
			final ContainerWidget buttonBar=new ContainerWidget(this, w,w/8);
			
			buttonBar.layoutWeighted(bBar, null, 0, w/24, 0, 0.03F, 0);
			
			
			grid=new PageGridView(this, this, w*0.95f, w*0.95f); 
			addNode(grid);
			addNode(buttonBar);
		// With h=1600, a 160 subtitle, a 950 grid and a 125 bar, yDown is 365, textScale becomes
		// 182.5 and vPadding 91.25, which puts the grid top at 251.25 and the bar top at 1292.5.
		// Later layouts keep the first textScale even when the size differs.
		float yDown=h-posH-grid.getHeight()-buttonBar.getHeight();
		if(AppState.textScale==0) // computed only once
		AppState.textScale=yDown/2;	
		float vPadding=(yDown-AppState.textScale)/2;
		

		float buttonHeight=AppState.textScale; 

		grid.setPosition(w/2-grid.getWidth()/2, vPadding+subtitle.getBottom());
		buttonBar.setPosition(0, h-buttonHeight-buttonBar.getHeight());
			
		grid.refresh();



	} // onSizeChanged

	
	/**
	 * Maps a global page index to its slot, so page 20 goes to slot 2; the index is not checked
	 * against the current page.
	 */
	public void setTileBitmap(int i, Bitmap tile) {
		grid.tiles[i%grid.tiles.length].setBitmap(tile);
	}
	public int getSelectedIndex(){
		return grid.selectedTile;
	}
	public void refreshGrid(){
		grid.refresh();
	}
	
	/**
	 * The dialog cannot be cancelled, only continued; Continue opens the thanks dialog, whose own
	 * Continue opens the store link.
	 */
	void showRatingDialog(Context c){
		 AlertDialog.Builder builer=new AlertDialog.Builder(c);
		  String message="Please rate 5 stars and click at the +1 button on Play Store to support this app";
		  builer.setTitle("We need your help");
		  builer.setMessage(message);
		  builer.setPositiveButton("Continue", new RateDialogListener(this, c));
		  
		  builer.setCancelable(false);
		  builer.setIcon(R.drawable.img_icon_app);
		  
		  AlertDialog alertDialog = builer.create();
		  alertDialog.show();
		
	}

	void showThanksDialog(Context c){
		 AlertDialog.Builder builer=new AlertDialog.Builder(c);
		
		  builer.setTitle("Thank you very much!");
		
		  builer.setPositiveButton("Continue", new MarketLinkListener(this, c));
		  
		  builer.setCancelable(false);
		  builer.setIcon(R.drawable.img_icon_app);
		  
		  AlertDialog alertDialog = builer.create();
		  alertDialog.show();
		
	}





} // Puzzle Screen
