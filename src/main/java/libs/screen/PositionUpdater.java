/*
 * Run on the UI handler through BaseActivity.updateAdPosition to show, hide or move the inner ad
 * view. Top sets topMargin to 0, Bottom sets it to the GameView height minus the view height, and
 * Hide hides the view. UseDefault applies the same rule to the activity's adPosition and hides the
 * view for any other value.
 */
package libs.screen;

import android.view.View;
import android.widget.RelativeLayout;

class PositionUpdater implements Runnable {
	final BaseActivity activity;
	private final AdPosition position;

	PositionUpdater(BaseActivity theActivity, AdPosition thePosition) {
		activity = theActivity;
		position = thePosition;
	}

	@Override
	public void run() {
		View view = activity.findViewById(activity.ad_layer_inner_id);
		// The inner ad view must sit in a RelativeLayout, or this cast fails.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (position == AdPosition.Hide) {
			view.setVisibility(View.GONE);
		} else if (position == AdPosition.Top) {
			view.setVisibility(View.VISIBLE);
			lp.topMargin = 0;
			view.setLayoutParams(lp);
		} else if (position == AdPosition.Bottom) {
			view.setVisibility(View.VISIBLE);
			// Example: a GameView 800 tall with a 50 tall ad view gives topMargin 750.
			lp.topMargin = activity.screen_view.getHeight() - view.getHeight();
			view.setLayoutParams(lp);
		} else if (position == AdPosition.UseDefault) {
			if (activity.adPosition == AdPosition.Top) {
				view.setVisibility(View.VISIBLE);
				lp.topMargin = 0;
				view.setLayoutParams(lp);
			} else if (activity.adPosition == AdPosition.Bottom) {
				view.setVisibility(View.VISIBLE);
				lp.topMargin = activity.screen_view.getHeight() - view.getHeight();
				view.setLayoutParams(lp);
			}
			else
				view.setVisibility(View.GONE);
		}
	}
}
