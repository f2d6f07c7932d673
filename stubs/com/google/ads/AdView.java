// Plain stand-in for the ad network's SDK, which is not served by any registry. It is not the
// real SDK: it holds only the members that libs/ads uses, never touches the network and never
// shows an ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * The banner: a plain, empty View of the banner's size. loadAd tells the listener at once that no ad was received;
 * a() (destroy) drops the listener.
 */
public class AdView extends View implements Ad {
	private AdListener listener;
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.width * density), widthSpec),
				resolveSize((int) (size.height * density), heightSpec));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.a(this, e_2.NO_FILL);
	}

	public void a() {
		listener = null;
	}
}
