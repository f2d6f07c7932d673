package app.pages.ui;

import com.k.coloringpages.animal.R;

import app.ui.ActionButton;
import libs.screen.ContainerWidget;
import libs.screen.Screen;
import libs.screen.Widget;

/*
 * Title label above a button that shows the selected option name;
 * tapping cycles through the names.
 */
public abstract class OptionSelector extends ContainerWidget{

	 int index=0; // index of the selected option name
	public OptionSelector(Screen host, float w, float h,String title, String[] names, int selectedIndex) {
		super(host, w, h);
		// Starts on selectedIndex, which must index into names because OptionValueButton draws
		// names[index].
		index=selectedIndex;
		// Full-size button added first, so the label and name button sit on top of it.
		ActionButton background=new PlaceholderButton(this, this.host, w, h, R.drawable.img_round_rect, true);
		addChild(background);
		
		float normalFontSize=this.getAppResources().getDimension(R.dimen.font_size_normal);
		float largeFontSize=this.getAppResources().getDimension(R.dimen.font_size_large);
		{
			TitleLabel label=new TitleLabel(this, this.host, 0, 0, title, largeFontSize);


			ActionButton valueButton=new OptionValueButton(this, this.host, 0, 0, R.drawable.img_round_rect2, false, names, normalFontSize);

			Widget[] widgets={label, valueButton};
			// Label gets weight 2 and the name button weight 1 in the row.
			float[] weights={2,1};
			layoutWeighted(widgets, weights, 0, w/16, w/30, 0, 0);
		}

		setListener(new NextOptionListener(this, names));
	}

	public abstract void onOptionChanged(int index);
	
}
