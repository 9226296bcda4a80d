/*
 * Shows the loading layout in a dialog that the back key cannot cancel, and that can cancel a
 * given AsyncTask on back. A static flag shared by every instance lets only one of them show at a
 * time. The flag is reset when a dialog is dismissed or detached from its window.
 */
package org.ellanex.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

public class MyProgressDialog extends Dialog {

	private AsyncTask<String, Void, Boolean> backGroundAsyncTask;
	/**
	 * Static, so shared by all instances; true means no dialog from this class is showing.
	 */
	private static boolean isDialogDismissed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false); // Disable BACK key

		setTitle("Please wait...");
		setContentView(R.layout.loading);

	}

	@Override
	public void onBackPressed() {
		// With the dialog not cancelable, the super call does not close it; the explicit dismiss
		// below does, after the task is cancelled with interruption allowed.
		super.onBackPressed();
		if (backGroundAsyncTask != null){
			backGroundAsyncTask.cancel(true);
		}

		dismiss();

	}

	public MyProgressDialog(Context context) {
		super(context);
	}

	public MyProgressDialog(Context context, AsyncTask<String, Void, Boolean> backGroundAsyncTask) {
		super(context);
		this.backGroundAsyncTask = backGroundAsyncTask;

	}

	// A destroyed activity removes the window of a dialog still showing without dismissing it.
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isDialogDismissed = true;
	}

	@Override
	public void show() {
		// While any instance is showing, show returns without displaying anything.
		if (isDialogDismissed) {
			super.show();
			isDialogDismissed = false;
			// The dismiss listener clears the flag so the next show call can display.
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isDialogDismissed = true;
				}
			});

		}
	}
}
