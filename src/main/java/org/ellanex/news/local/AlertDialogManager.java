package org.ellanex.news.local;

public class AlertDialogManager {
	/**
	 * Shows an alert with an OK button; status picks the icon (true: success, false: failure).
	 */
	public void showAlertDialog(android.content.Context context, String title, String message, Boolean status) {
		MyAlertBuilder.showDialog(context, title, message,
				status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
	}
}
