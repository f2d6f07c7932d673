/*
 * Drives the app-wall WebView and keeps Activity_LeadBoltAppWall's static flags in step with it.
 * Page success and errors are reported to the optional AdLoadListener under its AdNetwork name.
 * Non-http links are handed out as VIEW intents, and a failure to start one is shown on the UI
 * thread.
 */
package libs.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppWallWebViewClient extends WebViewClient {
	private final Activity activity;
	private final WebView view;
	private final AdLoadListener listener;

	AppWallWebViewClient(Activity activity, WebView view, AdLoadListener listener) {
		this.activity = activity;
		this.view = view;
		this.listener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returns true for every non-http URL, even when starting the intent failed, so the
		// WebView never loads it. http URLs return false and load in the WebView.
		boolean loaded = false;
		Activity_LeadBoltAppWall.showProgress();

		// Non-http links (e.g. market links) are handed to the system
		if (!url.startsWith("http")) {
			Activity_LeadBoltAppWall.hideWallOnUi();
			try {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(browserIntent);
				loaded = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				activity.runOnUiThread(new LinkOpenFailedRunnable(this, activity));

				Activity_LeadBoltAppWall.reset();
				Activity_LeadBoltAppWall.loading = false;
				loaded = true;
			}
		}
		return loaded;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Activity_LeadBoltAppWall.hideWallOnUi();

		// State is reset and the view hidden only while showing is still false, which
		// onPageFinished sets to true. The listener hears of the failure either way.
		if (!Activity_LeadBoltAppWall.showing) {
			this.view.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
			Activity_LeadBoltAppWall.reset();
			Activity_LeadBoltAppWall.loading = false;
		}
		if (listener != null) {
			listener.onAdFailed(AdNetwork.LeadBolt + "");
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.setVisibility(View.VISIBLE);
		Activity_LeadBoltAppWall.loaded = true;
		Activity_LeadBoltAppWall.showing = true;

		if (listener != null) {
			listener.onAdLoaded(AdNetwork.LeadBolt + "");
		}
	}
}
