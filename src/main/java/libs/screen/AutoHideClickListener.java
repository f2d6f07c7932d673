/*
 * Click handler for the ad view. A click hides the stored view, and ten seconds later the show
 * task (a ShowViewTask from BaseActivity) is posted to the UI handler to make it visible again.
 */
package libs.screen;

import android.view.View;

class AutoHideClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final View view;
	private final Runnable showTask;
	
	AutoHideClickListener(BaseActivity theActivity, View theView, Runnable task)
	{
		activity = theActivity;
		view = theView; 
		showTask = task;
	}
	
	@Override
	public void onClick(View v) {
		view.setVisibility(View.GONE);
		activity.ui_handler.postDelayed(showTask, 10000);
	}
	
}
