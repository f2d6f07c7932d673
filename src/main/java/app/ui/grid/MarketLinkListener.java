/*
 * Positive-button handler for the thanks dialog that opens a store details link for the app's
 * package through AdUtils.openUrl, using the context given at construction; it ignores which
 * button was pressed.
 */
package app.ui.grid;

import android.content.Context;
import android.content.DialogInterface;

import libs.util.AdUtils;

class MarketLinkListener implements DialogInterface.OnClickListener {
	final PageGridScreen owner;
	private final Context c;
	MarketLinkListener(PageGridScreen owner, Context c) {
		this.owner = owner;
		this.c = c;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String link="market://details?id="+"com.k.coloringpages.animal";
		
		AdUtils.openUrl(c, link);
	}
}
