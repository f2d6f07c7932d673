package libs.ads;

import android.view.View;

/**
 * A tap anywhere on the holder's page closes the holder.
 */
class AdHolderClickListener implements View.OnClickListener {
	final Activity_AdHolder owner;

	AdHolderClickListener(Activity_AdHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
