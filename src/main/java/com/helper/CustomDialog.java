/*
 * Yes empties the stickers layout and the static lists Editor keeps across activities, then
 * finishes the activity, so the next editor opens without this collage's photos. No only dismisses
 * the dialog.
 */
package com.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.Beltario.Collage.Photo.Booth.Editor;
import com.Beltario.Collage.Photo.Booth.R;

/** Asks whether to leave the editor without saving; leaving clears the collage and finishes. */
public class CustomDialog extends AlertDialog {
	public CustomDialog(final Activity activity) {
		super(activity);
		setMessage(activity.getString(R.string.leave_message));
		setButton(BUTTON_POSITIVE, activity.getString(R.string.yes), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// removeAllViewsInLayout removes the children without requesting a new layout.
				Editor.StickersLayout.removeAllViewsInLayout();
				Editor._PhotosArray.clear();
				Editor.get_SelectedImagePaths().clear();
				activity.finish();
			}
		});
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.no), (OnClickListener) null);
	}
}
