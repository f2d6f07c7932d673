/*
 * Makes the given view visible again. AutoHideClickListener posts it ten seconds after a click; a
 * null view means it does nothing.
 */
package libs.screen;

import android.view.View;

class ShowViewTask implements Runnable {
	final BaseActivity activity;
	private final View view;
	
	ShowViewTask(BaseActivity theActivity, View theView)
	{
		activity = theActivity;
		view = theView; 
	}
	
	@Override
	public void run() {
		if(view != null)
		{
			view.setVisibility(View.VISIBLE);
		}
	}
	
}
