/*
 * Robolectric tests that open the editor through EditorHarness with generated photos. They check
 * the slots built, how touches move selection between photos, that filters change only the
 * selected photo, and how Main.adCounter counts handled events.
 */
package com.Beltario.Collage.Photo.Booth;

import static com.Beltario.Collage.Photo.Booth.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening a template, selecting and dragging photos and the ad count. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	@Test
	public void opensTemplateWithItsPhotos() throws Exception {
		Editor editor = open(5, photo(Color.RED), photo(Color.BLUE));
		assertEquals(2, Editor._PhotosArray.size());
		assertEquals(2, editor.get_MasksArray().size());
		// Each slot adds two children, the photo and its mask.
		assertEquals(4, Editor.StickersLayout.getChildCount());
		// The stickers layout is a square as wide as the screen.
		assertEquals(editor.get_Scrwidth(), Editor.StickersLayout.getHeight());
		assertNotEquals(Editor._PhotosArray.get(0).getLeft(), Editor._PhotosArray.get(1).getLeft());
	}

	@Test
	public void outOfRangeTemplateGivesTemplate4_1() throws Exception {
		String photo = photo(Color.RED);
		open(11, photo);
		// Both out-of-range numbers must give the same slot positions.
		String expected = slots();
		open(45, photo);
		assertEquals(expected, slots());
		// Four slots from one photo, so the photo repeats.
		assertEquals(4, Editor._PhotosArray.size());
	}

	private static String slots() {
		String s = "";
		for (PhotoImage p : Editor._PhotosArray)
			s += ((RelativeLayout.LayoutParams) p.getLayoutParams()).leftMargin + ","
					+ ((RelativeLayout.LayoutParams) p.getLayoutParams()).topMargin + " ";
		return s;
	}

	@Test
	public void touchSelectsHoldsAndDragsAPhoto() throws Exception {
		Editor editor = open(5, photo(Color.RED), photo(Color.BLUE));
		PhotoImage first = Editor._PhotosArray.get(0), second = Editor._PhotosArray.get(1);
		Bitmap before = draw(second);
		assertTrue(touch(second, MotionEvent.ACTION_DOWN, 50, 50));
		// The down made the second photo, index 1, the selected one.
		assertEquals(1, Editor._IdOfSelectedView);
		// While the second photo is held, the first refuses touches.
		assertFalse(touch(first, MotionEvent.ACTION_DOWN, 50, 50));
		touch(second, MotionEvent.ACTION_MOVE, 80, 90);
		touch(second, MotionEvent.ACTION_UP, 80, 90);
		// The move of 30, 40 shifted the second photo's picture.
		assertFalse(before.sameAs(draw(second)));
		// After the up, every photo takes touches again.
		assertTrue(touch(first, MotionEvent.ACTION_UP, 50, 50));

		Bitmap firstPicture = first.getBitmapFiltered(), secondPicture = second.getBitmapFiltered();
		click(editor, R.id.imagefiltersImageView);
		pick(editor, 7);
		// Filter item 7 replaces only the selected photo's bitmap.
		assertSame(firstPicture, first.getBitmapFiltered());
		assertNotSame(secondPicture, second.getBitmapFiltered());
	}

	@Test
	public void everyFifthEventTriesTheAdAndTheCountStartsAgain() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		click(editor, R.id.backgroundsImageView);
		// Each handled click counts one.
		assertEquals(1, Main.adCounter);
		click(editor, R.id.paletteImageView);
		pick(editor, 1);
		click(editor, R.id.backImageView);
		// Palette, pick and back bring the count to 4.
		assertEquals(4, Main.adCounter);
		editor.onBackPressed();
		// The fifth event tries the interstitial and starts the count again; the ad is not loaded
		// here.
		assertEquals(0, Main.adCounter);
		assertFalse(Editor.interstitial.isLoaded());
		click(editor, R.id.backBckImageView);
		assertEquals(1, Main.adCounter);
		// None of these events started another activity.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}
}
