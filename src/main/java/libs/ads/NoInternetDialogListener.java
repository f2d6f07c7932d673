/*
 * A dialog click handler that starts the system's wireless settings screen from the stored
 * context. Any exception from starting it is printed and swallowed, so the click never throws.
 */
package libs.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * OK on the no internet dialog opens the system's network settings.
 */
class NoInternetDialogListener implements DialogInterface.OnClickListener {
	final Activity_InterstitialHouseAd owner;
	private final Context context;

	NoInternetDialogListener(Activity_InterstitialHouseAd owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
