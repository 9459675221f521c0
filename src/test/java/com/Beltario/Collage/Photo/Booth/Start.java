/*
 * Runs the editor by hand from system properties: it registers the listed apps, opens the editor
 * on the given template and photo files, plays each comma-separated tap in order, settling after
 * each, then writes a screenshot and prints the latest toast, any showing dialog, the next started
 * activity and whether the editor is finishing.
 */
package com.Beltario.Collage.Photo.Booth;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start: mvn test -Dtest=Start -Dphotos=a.jpg,b.jpg -Dtemplate=5 [-Dtaps=...] [-Dapps=...]
 * [-Dscreen=target/screen.png]. Taps: a view id name clicks it, a number picks that list item,
 * photoK touches photo K, itemK picks item K of the showing dialog, yes/no press its buttons,
 * back presses back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		for (String app : System.getProperty("apps", "").split(","))
			if (!app.isEmpty())
				EditorHarness.install(app);
		// The template defaults to 0 when unset; the photos property has no default and must be
		// given.
		Editor editor = EditorHarness.open(Integer.getInteger("template", 0),
				System.getProperty("photos").split(","));
		for (String tap : System.getProperty("taps", "").split(",")) {
			// The dialog is read before the tap is played, so yes, no and itemK act on the dialog
			// left by earlier taps; with none showing they fail with a NullPointerException.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (tap.isEmpty())
				continue;
			else if (tap.equals("back"))
				editor.onBackPressed();
			else if (tap.equals("yes") || tap.equals("no"))
				((AlertDialog) dialog).getButton(tap.equals("yes") ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
			else if (tap.startsWith("item"))
				shadowOf((AlertDialog) dialog).clickOnItem(Integer.parseInt(tap.substring(4)));
			else if (tap.startsWith("photo")) {
				// photoK counts from 0; a down and an up at the same point make one tap on that
				// photo.
				PhotoImage photo = Editor._PhotosArray.get(Integer.parseInt(tap.substring(5)));
				EditorHarness.touch(photo, MotionEvent.ACTION_DOWN, 1, 1);
				EditorHarness.touch(photo, MotionEvent.ACTION_UP, 1, 1);
			} else if (tap.matches("\\d+"))
				EditorHarness.pick(editor, Integer.parseInt(tap));
			else
				editor.findViewById(editor.getResources().getIdentifier(tap, "id", editor.getPackageName()))
						.performClick();
			// Pending work runs before the next tap, so dialogs and results it posts are in place.
			EditorHarness.settle();
		}
		String screen = System.getProperty("screen", "target/screen.png");
		FileOutputStream out = new FileOutputStream(screen);
		// The whole window is drawn, so dialogs are not in the picture; PNG is lossless, so the
		// quality 100 has no effect.
		EditorHarness.draw(editor.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + screen);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing alert dialog is printed, and its items only when it has a list view.
		if (dialog instanceof AlertDialog && dialog.isShowing())
			System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
					+ shadowOf((AlertDialog) dialog).getMessage() + " / "
					+ (((AlertDialog) dialog).getListView() == null ? ""
							: Arrays.toString(shadowOf((AlertDialog) dialog).getItems())));
		// Started activities are read from the application, so ones started from any context are
		// seen; this takes the next one from the queue.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started != null)
			System.out.println("started: " + started + " " + started.getExtras());
		System.out.println("finishing: " + editor.isFinishing());
	}
}
