/*
 * Label that draws the grid's 1-based page number over the page total, recomputed from the
 * screen's page count on every draw.
 */
package app.ui.grid;

import android.graphics.Canvas;
import android.graphics.Color;

import libs.math.MathUtils;
import libs.screen.BaseWidget;
import libs.screen.Screen;

class PageCounterLabel extends BaseWidget{

	final PageGrid owner;

	PageCounterLabel(PageGrid owner, Screen host, float w, float h, float textSize) {
		super(host, w, h);
		this.owner = owner;
		this.textSize=textSize;
	}

		private final float textSize;
		@Override
		public void onDraw(Canvas c) {
			int size=((PageGridScreen)host).getPageCount();
			int pages=1;
			// 20 pages over 9 tiles gives ceil(2.22) = 3, so page index 0 reads "1 / 3"; with no
			// pages the total stays 1.
			if(size>0) pages=MathUtils.ceilFloat((float)size/owner.tiles.length);
			String s=""+(owner.pageIndex+1)+" / "+ pages;
			drawText(c, s, textSize,Color.BLACK);
		}
}
