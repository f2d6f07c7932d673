/*
 * Receiver that BaseActivity registers for screen-on broadcasts. It resumes the GameView's
 * screens, which does nothing unless they were paused, and skips the call once the view is null.
 */
package libs.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOnReceiver extends BroadcastReceiver {

	final BaseActivity activity;
	ScreenOnReceiver(BaseActivity baseActivity)
	{
		activity = baseActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.screen_view != null) {
			activity.screen_view.resumeScreens();
		}
	}

	
}
