/*
 * Holds one Dialog reference in a public field, null until assigned.
 */
package libs.util;

import android.app.Dialog;

public class DialogHolder
{
		public Dialog dialog;
}
