/*
 * Tests the editor's filter list through EditorHarness: each test opens an editor on template 5
 * with solid-colour photos, then checks the filtered bitmaps held in the static
 * Editor._PhotosArray, either after clicking the filters view and picking from its list or by
 * calling primeniFilter directly.
 */
package com.Beltario.Collage.Photo.Booth;

import static com.Beltario.Collage.Photo.Booth.EditorHarness.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filters list. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
	@Test
	public void pickedFilterChangesOnlyTheSelectedPhoto() throws Exception {
		Editor editor = open(5, photo(Color.RED), photo(Color.BLUE));
		// Kept before filtering so the later assertSame can show that the second photo's bitmap
		// object is never replaced.
		Bitmap other = Editor._PhotosArray.get(1).getBitmapFiltered();
		click(editor, R.id.imagefiltersImageView);
		pick(editor, 2);
		Bitmap grey = Editor._PhotosArray.get(0).getBitmapFiltered();
		int pixel = grey.getPixel(30, 30);
		// Item 2 must give grey: all three channels are equal and above zero, so the pixel is
		// neither black nor still red.
		assertTrue(Color.red(pixel) > 0 && Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
		assertSame(other, Editor._PhotosArray.get(1).getBitmapFiltered());
		assertNull(editor.pDialog);
	}

	@Test
	public void everyFilterIndexChangesThePictureAndOthersGiveNothing() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		Bitmap gradient = Editor._PhotosArray.get(0).getBitmapFiltered();
		// Index 0 returns the very same bitmap, each of 1 to 35 returns a bitmap of equal size
		// with different pixels, and 36 returns null.
		assertSame(gradient, editor.primeniFilter(0, gradient));
		for (int i = 1; i < 36; i++) {
			Bitmap filtered = editor.primeniFilter(i, gradient);
			assertEquals(gradient.getWidth(), filtered.getWidth());
			assertEquals(gradient.getHeight(), filtered.getHeight());
			assertFalse("filter " + i, gradient.sameAs(filtered));
		}
		assertNull(editor.primeniFilter(36, gradient));
	}
}
