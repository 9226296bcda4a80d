/*
 * Builds and shows an alert with a title, message, icon and an OK button whose listener does
 * nothing, so OK only closes the dialog.
 */
package org.ellanex.news.local;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyAlertBuilder {
	public static void showDialog(Context context, String title, String message, int iconId) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(iconId);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
}
