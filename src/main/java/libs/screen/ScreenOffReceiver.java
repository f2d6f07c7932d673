/*
 * Receiver that BaseActivity registers for screen-off broadcasts. It pauses the GameView's screens
 * and does nothing once onDestroy has set the view to null.
 */
package libs.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {

	final BaseActivity activity;
	ScreenOffReceiver(BaseActivity baseActivity)
	{
		activity = baseActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.screen_view != null) {
			activity.screen_view.pauseScreens();
		}
	}

	
}
