package libs.ads;

import android.content.DialogInterface;

/**
 * OK on the support dialog closes it and leaves the wall on screen.
 */
class SupportDialogListener implements DialogInterface.OnClickListener {
	final Activity_LeadBoltAppWall owner;

	SupportDialogListener(Activity_LeadBoltAppWall owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
