/*
 * Runnable that builds a new AdSequence with the given reporter, stores it in the static
 * EditorView.adService, calls show on the host activity with a flag from AdUtils.isEnabled, then
 * starts an AdMob load.
 */
package app.coloring.play;

import libs.ads.AdNetwork;
import libs.ads.AdSequence;
import libs.ads.AdTrackingReporter;
import libs.util.AdUtils;

class EditorAdLoader implements Runnable {
	EditorAdLoader(final EditorView owner, final AdTrackingReporter reporter) {
		this.owner = owner;
		this.reporter = reporter;
	}

	private final EditorView owner;
	private final AdTrackingReporter reporter;

	@Override
	public void run() {
		// Each run overwrites the static field, replacing any sequence stored by an earlier run.
		EditorView.adService = new AdSequence(reporter, "In",
				"http://ad-config.example/ColoringPages_Animal/Interstitial/In",
				"allocation", "housead");
		EditorView.adService.show(owner.getHostActivity(),
				AdUtils.isEnabled("0/6/0/0"));
		EditorView.adService.load(owner.getHostActivity(), AdNetwork.AdMob,
				false);
	}
}
