/*
 * Click listener that ignores clicks. BaseActivity attaches it to the view it adds to the ad
 * container in debug mode.
 */
package libs.screen;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	
	final BaseActivity activity;
	NoOpClickListener(BaseActivity baseActivity)
	{
		activity = baseActivity;
	}
	
	@Override
	public void onClick(View v) {
		//Do nothing...
	}
	
}
