/*
 * Robolectric tests that open the editor on template 5 with one photo and work the background
 * menus through the harness. They check what the frame, colour, pattern and none choices put on
 * screen.
 */
package com.Beltario.Collage.Photo.Booth;

import static com.Beltario.Collage.Photo.Booth.EditorHarness.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames, background colour, pattern, "none" and the back buttons. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	private static Bitmap shown(Editor editor, int id) {
		// Assumes the ImageView holds a BitmapDrawable, as the frame and pattern views do here.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void frameItemShowsItsFrameAndItemZeroHidesIt() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		click(editor, R.id.framesImageView);
		pick(editor, 2);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.FrameImageView).getVisibility());
		// The frame is scaled to the screen-wide collage, and its centre at (160, 160) is
		// see-through so the photos show.
		assertEquals(editor.get_Scrwidth(), shown(editor, R.id.FrameImageView).getWidth());
		assertEquals(Color.alpha(shown(editor, R.id.FrameImageView).getPixel(160, 160)), 0);
		pick(editor, 0);
		assertEquals(View.GONE, editor.findViewById(R.id.FrameImageView).getVisibility());
	}

	@Test
	public void colourFillsTheOpaquePartOfEveryMask() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		click(editor, R.id.backgroundsImageView);
		click(editor, R.id.paletteImageView);
		pick(editor, 3);
		for (CollageObject mask : editor.get_MasksArray()) {
			Bitmap b = ((BitmapDrawable) mask.getMaskImageView().getDrawable()).getBitmap();
			// The colour fills the mask's corner, where the mask is opaque, while the centre stays
			// transparent over the photo.
			assertEquals(editor.getResources().getColor(R.color.color3), b.getPixel(0, 0));
			assertEquals(0, Color.alpha(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)));
		}
	}

	@Test
	public void patternOverlaysTheTemplatePatternAndDiffersByItem() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		click(editor, R.id.backgroundsImageView);
		click(editor, R.id.patternImageView);
		pick(editor, 1);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.frameWithPatternImageView).getVisibility());
		Bitmap first = shown(editor, R.id.frameWithPatternImageView);
		assertEquals(0, Color.alpha(first.getPixel(160, 160)));
		pick(editor, 2);
		// Items 1 and 2 must give different pattern bitmaps.
		assertFalse(first.sameAs(shown(editor, R.id.frameWithPatternImageView)));
	}

	@Test
	public void noneFillsTheCollageOrHidesThePatternAndBackButtonsClose() throws Exception {
		Editor editor = open(5, photo(Color.RED));
		click(editor, R.id.backgroundsImageView);
		click(editor, R.id.noneImageView);
		// None opens the list of colours for the collage's own background.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.submenuWithListLinearLayout).getVisibility());
		pick(editor, 4);
		assertEquals(editor.getResources().getColor(R.color.color4),
				((ColorDrawable) Editor.StickersLayout.getBackground()).getColor());
		click(editor, R.id.backImageView);
		// Back leaves colour mode and closes the list.
		assertFalse(Editor.bgColorMode);
		assertEquals(View.GONE, editor.findViewById(R.id.submenuWithListLinearLayout).getVisibility());

		click(editor, R.id.patternImageView);
		pick(editor, 1);
		// After a pattern is chosen, the second back button closes the backgrounds submenu, and
		// none then hides the pattern overlay.
		click(editor, R.id.backBckImageView);
		assertEquals(View.GONE, editor.findViewById(R.id.submenuBackgrounLinearLayout).getVisibility());
		click(editor, R.id.noneImageView);
		assertEquals(View.GONE, editor.findViewById(R.id.frameWithPatternImageView).getVisibility());
	}
}
