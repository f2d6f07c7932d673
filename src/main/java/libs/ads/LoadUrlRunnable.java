package libs.ads;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Loads url into the web view. Run from another thread, it posts itself to the main thread, where
 * web views must be used.
 */
class LoadUrlRunnable implements Runnable {
	private final WebView view;
	private final String url;

	LoadUrlRunnable(WebView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Not view.post: the view is not attached while it loads, and would hold the post.
			new Handler(Looper.getMainLooper()).post(this);
			return;
		}
		view.loadUrl(url);
	}
}
