package libs.ads;

import android.view.View;

/**
 * The X button closes the house ad page.
 */
class CloseButtonListener implements View.OnClickListener {
	final Activity_InterstitialHouseAd owner;

	CloseButtonListener(Activity_InterstitialHouseAd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
