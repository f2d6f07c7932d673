package libs.ads;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * On the lift of a touch on the ad image, opens the destination of the click area under it, if
 * any. Areas are fractions of the image view's size, so the point is given in its pixels.
 */
class AdImageTouchListener implements View.OnTouchListener {
	final Activity_InterstitialHouseAd owner;
	private final ImageView imageView;

	AdImageTouchListener(Activity_InterstitialHouseAd owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = Activity_InterstitialHouseAd.houseAd.hitArea(event.getX(), event.getY(), imageView.getWidth(),
					imageView.getHeight());
			if (index >= 0)
				owner.openAd(index);
		}
		// The touch is kept from its down event on, so the up event arrives here.
		return true;
	}
}
