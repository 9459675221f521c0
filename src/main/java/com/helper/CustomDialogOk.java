/*
 * Shows the given message with an OK button whose null listener just dismisses the dialog.
 */
package com.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.Beltario.Collage.Photo.Booth.R;

/** A message with one button that closes it. */
public class CustomDialogOk extends AlertDialog {
	public CustomDialogOk(Activity activity, String message) {
		super(activity);
		setMessage(message);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), (OnClickListener) null);
	}
}
