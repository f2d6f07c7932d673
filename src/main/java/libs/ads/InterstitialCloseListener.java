/*
 * On click while online, it opens the shown ad's first destination (the store for "Market", a
 * browser otherwise) and finishes the activity. Offline, only a notice is shown. The ad is read
 * from the static field that showAd sets.
 */
package libs.ads;

import android.view.View;
import libs.util.AdUtils;

class InterstitialCloseListener implements View.OnClickListener {
	final Activity_InterstitialHouseAd owner;

	InterstitialCloseListener(Activity_InterstitialHouseAd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (AdUtils.isNetworkAvailable(owner)) {
			if (Activity_InterstitialHouseAd.houseAd.destTypes != null && Activity_InterstitialHouseAd.houseAd.destTypes.length > 0) {
				if (Activity_InterstitialHouseAd.houseAd.destTypes[0].equals("Market")) {
					AdUtils.openMarket(owner, Activity_InterstitialHouseAd.houseAd.destUrls[0]);
				} else {
					AdUtils.openBrowser(owner, Activity_InterstitialHouseAd.houseAd.destUrls[0]);
				}
			}
			owner.finish();
		} else {
			Activity_InterstitialHouseAd.showOfflineNotice(owner, owner);
		}
	}
}
