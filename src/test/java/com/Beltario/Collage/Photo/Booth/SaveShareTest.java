/*
 * Drives the editor's save, share and back actions through EditorHarness and Robolectric shadows,
 * and reads the results from toasts, dialogs, started intents, saved files and the static Editor
 * state that leaving must clear.
 */
package com.Beltario.Collage.Photo.Booth;

import static com.Beltario.Collage.Photo.Booth.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.helper.CustomDialog;
import com.helper.CustomDialogOk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Save, share and the back key. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
	/**
	 * Clicks the share view, clicks the given row of the list dialog it shows, lets pending work
	 * run, and returns the next activity the editor started, or null when none started; row 1
	 * leads to the Twitter app and row 2 to Instagram.
	 */
	private static Intent share(Editor editor, int item) {
		click(editor, R.id.sahreImageView);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		settle();
		return shadowOf(editor).getNextStartedActivity();
	}

	@Test
	public void saveWritesTheCollageAsJpeg() throws Exception {
		Editor editor = open(5, photo(Color.RED), photo(Color.BLUE));
		click(editor, R.id.saveImageView);
		assertEquals(editor.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
		// The saved collage is looked for in the album folder under the public Pictures directory,
		// and exactly one file must be there.
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				editor.getString(R.string.albumName)).listFiles();
		assertEquals(1, saved.length);
		Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
		// The collage is written as a square whose side is the screen width.
		assertEquals(editor.get_Scrwidth(), b.getWidth());
		assertEquals(editor.get_Scrwidth(), b.getHeight());
	}

	@Test
	public void shareWithoutTheAppSaysSo() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		// With no Twitter package installed nothing is started, and a CustomDialogOk shows the
		// not-installed message instead.
		assertNull(share(editor, 1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof CustomDialogOk);
		assertEquals(editor.getString(R.string.twitter_not_installed), shadowOf(dialog).getMessage());
	}

	@Test
	public void shareWithTheAppStartsItWithTheSavedCollage() throws Exception {
		// Both packages are registered before the editor opens, so the share rows find their apps.
		install("com.twitter.android");
		install("com.instagram.android");
		Editor editor = open(5, photo(Color.RED));
		Intent chooser = share(editor, 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// After a share the static requestCode is 3.
		assertEquals(3, Editor.requestCode);
		Intent twitter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", twitter.getPackage());
		// The stream extra must point at a file that really exists on disk, not only at a path.
		assertTrue(new File(((Uri) twitter.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
		Intent instagram = share(editor, 2);
		assertEquals("com.instagram.android", instagram.getPackage());
		assertTrue(new File(((Uri) instagram.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
	}

	@Test
	public void backWithChangesAsksAndLeavingClears() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		// Applying filter 1 counts as a change, so back must ask before leaving.
		click(editor, R.id.imagefiltersImageView);
		pick(editor, 1);
		editor.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof CustomDialog);
		// While the confirm dialog shows, the activity stays open; only its positive button
		// finishes it.
		assertFalse(editor.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(editor.isFinishing());
		// Leaving clears the static photo list and sticker layout, which would otherwise carry
		// over to the next editor.
		assertTrue(Editor._PhotosArray.isEmpty());
		assertEquals(0, Editor.StickersLayout.getChildCount());
	}

	@Test
	public void backWithoutChangesFinishes() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		// With no change made, back finishes at once and still empties the photo list.
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		assertTrue(Editor._PhotosArray.isEmpty());
	}
}
