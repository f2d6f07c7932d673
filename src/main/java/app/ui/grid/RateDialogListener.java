/*
 * Positive-button handler for the rating dialog that opens the thanks dialog with the same
 * context, so the two dialogs appear in that order.
 */
package app.ui.grid;

import android.content.Context;
import android.content.DialogInterface;

class RateDialogListener implements DialogInterface.OnClickListener {
	final PageGridScreen owner;
	private final Context c;
	RateDialogListener(PageGridScreen owner, Context c) {
		this.owner = owner;
		this.c = c;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showThanksDialog(c);
	}
	
	
}
