/*
 * A non-cancelable loading dialog that can be tied to an AsyncTask, which it cancels when back is
 * pressed. A static flag stops a second show call from stacking another dialog while one is
 * already up.
 */
package org.ellanex.news.local;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import org.ellanex.news.R;

public class MyProgressDialog extends Dialog {
	private AsyncTask<String, Void, Boolean> backGroundAsyncTask;
	/**
	 * Shared by every instance, so only one of these dialogs shows at a time; dismissal or window
	 * detach resets it.
	 */
	private static boolean isDialogDismissed = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setCancelable(false);
		setTitle("ji kerema xwe re bisekine...");
		setContentView(R.layout.loading);
	}

	@Override
	public void onBackPressed() {
		// Since onCreate makes the dialog non-cancelable, the base handler closes nothing, so the
		// dismiss below closes it.
		super.onBackPressed();
		if (backGroundAsyncTask != null) {
			backGroundAsyncTask.cancel(true);
		}
		dismiss();
	}

	public MyProgressDialog(Context context) {
		super(context);
	}

	public MyProgressDialog(Context context,
			AsyncTask<String, Void, Boolean> backGroundAsyncTask) {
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
		if (isDialogDismissed) {
			super.show();
			isDialogDismissed = false;
			setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					isDialogDismissed = true;
				}
			});
		}
	}
}
