/*
 * Options screen built entirely in onSizeChanged: a title bar covering the full size, an "Options"
 * header a tenth of the height tall, one selector per slot of the shared AppState.slotCache in a
 * horizontal container, and a row of three Back buttons. Selectors write choices into their slots,
 * and onLeave saves the cache. The other lifecycle hooks have empty bodies.
 */
package app.coloring.play;

import android.content.res.Resources;

import com.k.coloringpages.AppState;
import com.k.coloringpages.animal.R;

import app.pages.ui.OptionSelector;
import app.ui.ActionButton;
import libs.cache.OptionSlot;
import libs.cache.SlotCache;
import libs.screen.ContainerWidget;
import libs.screen.Screen;

public class MenuScene extends Screen {
	
	@Override
	public void onDispose() {
	}

	@Override
	protected void onEnter() {

	}

	@Override
	public void onFrameStart() {
	}

	@Override
	protected void onLeave() {
		// Saves slot values when the screen is left, including those written by
		// OptionItem.onOptionChanged.
		AppState.slotCache.markUsedAndSave(getAppContext(), true);
	}

	@Override
	public void onPausedAt(int index) {
	}

	@Override
	public void onRemoved() {
	}

	@Override
	public void onResumedAt(int index) {
	}

	@Override
	protected void onSizeChanged(int w, int h) {
        // k is shared by both loops below.
        int k = 0;
        TitleBar t = new TitleBar(this, this, w, h);
        this.addNode(t);

        final Resources res = this.getAppResources();
        final float textSize_normal = res.getDimension(R.dimen.font_size_normal);
        final float textSize_buttonl = res.getDimension(R.dimen.font_size_large);
        
        OptionsLabel header = new OptionsLabel(this, this, w, h / 10);
        this.addNode(header);

        SlotCache all = AppState.slotCache;
        // An empty slot cache yields zero selectors and an empty row.
        OptionSelector[] selectors = new OptionSelector[all.size()];
        for (k = 0; k < selectors.length; k++) {
            OptionSlot item = (OptionSlot) all.getSlot(k);
            // Each selector is 85% of the width wide and 16% of it tall, e.g. a 720 px width gives
            // 612 by 115.2.
            selectors[k] = new OptionItem(this, this, w * 0.85f, w * 0.16f, 
                    item.key, item.options, item.value, item);
        }
		ContainerWidget cells = ContainerWidget.createHorizontal(this, selectors, 
				0f, 0f, w / 20, 0);
		this.addNode(cells);

		ActionButton[] buttons = new ActionButton[3];
		for (k = 0; k < buttons.length; k++) {
			BackButton btn = new BackButton(this, this, 
			        0f, 0f, R.drawable.img_round_rect, true, textSize_normal);
			buttons[k] = btn;
            // Buttons 0 and 1 are made untouchable, so only the third responds to clicks, though
            // all three draw the Back label.
            if (k != 2) {
                btn.setTouchable(false);
            }
		}
		ContainerWidget panel = new ContainerWidget(this, w, w / 8);
		panel.layoutWeighted(buttons, null,
				0f, w / 24, 0f, 0.05f, 0f);
		this.addNode(panel);

		// Calculate the available height
		float availableHeight = h - header.getHeight() - cells.getHeight() - panel.getHeight() - com.k.coloringpages.AppState.textScale;
		// Calculate the spacing that needs to be distributed
		float spacing = availableHeight / 2;
		// Set the positions of the groups
		cells.setPosition(w / 2 - cells.getWidth() / 2, spacing + header.getBottom());
		// The panel spans the full width and sits at the bottom, raised by textScale. Example: h =
		// 1280, header 128, cells 200, panel 90, textScale 20 leaves 842, so the selector row
		// starts 421 below the header's bottom and the panel top is 1170.
		panel.setPosition(0, h - com.k.coloringpages.AppState.textScale - panel.getHeight());
	}

	@Override
	public void onUpdate() {
	}

}
