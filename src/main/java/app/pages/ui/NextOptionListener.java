/*
 * Tap handler that advances an OptionSelector's shared index through the names array, wrapping at
 * the end, notifies the selector, then plays vibration and a click sound through the host
 * activity.
 */
package app.pages.ui;

import com.k.coloringpages.Activity_ColoringPages;

import libs.screen.Listener;
import libs.screen.Widget;

class NextOptionListener implements Listener
	{
		final OptionSelector owner;
		private final String[] names;
		NextOptionListener(OptionSelector owner,String[] n) {
			this.owner = owner;
			names=n;
		}
		@Override
		public void onEvent(Widget w) {
			owner.index++;
			
			// With three names the index runs 0, 1, 2, then back to 0.
			if(owner.index>=names.length) owner.index=0;
			
			// Index changes before onOptionChanged so the subclass gets the new selection.
			owner.onOptionChanged(owner.index);
			((Activity_ColoringPages)owner.getHostActivity()).vibrate();
			((Activity_ColoringPages)owner.getHostActivity()).playClickSound();
		}
		
	}
