package app.pages.ui;

import com.k.coloringpages.animal.R;

import app.ui.ActionButton;
import libs.screen.ContainerWidget;
import libs.screen.Screen;
import libs.screen.Widget;

/*
 * Title label above a button that shows the selected page name;
 * tapping cycles through the names.
 */
public abstract class PageCarousel extends ContainerWidget{

	 int index=0; // index of the selected page name
	public PageCarousel(Screen host, float w, float h,String title, String[] names, int nextPageIndex) {
		super(host, w, h);
		// Starts on nextPageIndex, which must index into names because PageNameButton draws
		// names[index].
		index=nextPageIndex;
		// Full-size button added first, so the label and name button sit on top of it.
		ActionButton w1=new PlaceholderButton(this, this.host, w, h, R.drawable.img_round_rect, true);
		addChild(w1);
		
		float normalFontSize=this.getResources2().getDimension(R.dimen.font_size_normal);
		float largeFontSize=this.getResources2().getDimension(R.dimen.font_size_large);
		{
			TitleLabel label=new TitleLabel(this, this.host, 0, 0, title, largeFontSize);


			ActionButton bButton=new PageNameButton(this, this.host, 0, 0, R.drawable.img_round_rect2, false, names, normalFontSize);

			Widget[] widgets={label, bButton};
			// Label gets weight 2 and the name button weight 1 in the row.
			float[] weights={2,1};
			layoutWeighted(widgets, weights, 0, w/16, w/30, 0, 0);
		}

		setListener(new NextPageListener(this, names));
	}

	public abstract void setAltDrawable(int index);
	
}
