/*
 * Turns a template into views. Each templateN_M method passes its slots to slots as flat groups of
 * four numbers. slots decodes the selected photos, sizes the stickers layout to a screen-wide
 * square, and adds a PhotoImage for each slot with a mask ImageView on top of it. Photos go into
 * Editor's static photo list and masks into the editor's masks list, both in slot order, so index
 * k means the same slot in each list. setMaskAndBg and setMaskAndPattern build fill bitmaps, and
 * keepOpaque cuts each one down to a mask's opaque part.
 */
package com.Beltario.Collage.Photo.Booth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Lays the collage out: each template is a list of slots (x, y, width, height in twelfths of the
 * square collage's side). Each slot gets a PhotoImage and its mask over it.
 */
public class CollageTemplates {
	/**
	 * Indexed by the mask argument of slots. Only template1_1 passes anything other than 0, so its
	 * shape must be 0 to 4.
	 */
	private static final int[] MASKS = { R.drawable.mask0, R.drawable.mask1, R.drawable.mask2,
			R.drawable.mask3, R.drawable.mask4 };
	private Context _Context;
	private Editor _Editor;
	private RelativeLayout _StickersLayout;
	private int _ScreenWidth;

	public CollageTemplates(Context context, Editor editor, RelativeLayout stickersLayout,
			int screenHeight, int screenWidth) {
		_Context = context;
		_Editor = editor;
		_StickersLayout = stickersLayout;
		_ScreenWidth = screenWidth;
	}

	/** Slot k shows photo k, starting again from the first when there are fewer photos. */
	private void slots(int mask, int... r) {
		// The loading indicator is static on Editor and is turned off again at the end of this
		// method.
		Editor.showLoading(true);
		ArrayList<Bitmap> photos = new ArrayList<Bitmap>();
		for (String path : Editor.get_SelectedImagePaths()) {
			// Decoded at about the collage's size.
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first decode reads only the bounds, so the sample size can be chosen before any
			// pixels are loaded.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			// Longest side over the screen width, with a floor of 1. A 4000x3000 photo on a
			// 1080-wide screen gives 4000 / 1080 = 3; a 120x90 photo gives 0, which becomes 1, so
			// it loads at full size.
			o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / _ScreenWidth);
			o.inJustDecodeBounds = false;
			photos.add(BitmapFactory.decodeFile(path, o));
		}
		// The collage is a square as wide as the screen.
		_StickersLayout.getLayoutParams().width = _ScreenWidth;
		_StickersLayout.getLayoutParams().height = _ScreenWidth;
		float unit = _ScreenWidth / 12f;
		// On a 1080-wide screen, unit is 90 and gap is 10. Slot (6, 0, 6, 12) becomes width 540 -
		// 20 = 520, height 1080 - 20 = 1060, left 540 + 10 = 550 and top 10. Neighbouring slots
		// end up 2 * gap apart, and the outer border is one gap.
		int gap = _ScreenWidth / 100;
		// Integer division drops a trailing group of fewer than four numbers.
		for (int k = 0; k < r.length / 4; k++) {
			int w = Math.round(r[4 * k + 2] * unit) - 2 * gap, h = Math.round(r[4 * k + 3] * unit) - 2 * gap;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
			lp.leftMargin = Math.round(r[4 * k] * unit) + gap;
			lp.topMargin = Math.round(r[4 * k + 1] * unit) + gap;
			// With 2 photos and 4 slots, slots 0 to 3 show photos 0, 1, 0, 1. With no photos, k %
			// 0 throws ArithmeticException.
			PhotoImage photo = new PhotoImage(_Context, photos.get(k % photos.size()));
			_StickersLayout.addView(photo, lp);
			// A photo's index in this static list is the id PhotoImage uses for selection, so slot
			// order and list order must stay the same.
			Editor._PhotosArray.add(photo);
			ImageView maskView = new ImageView(_Context);
			maskView.setScaleType(ImageView.ScaleType.FIT_XY);
			maskView.setImageResource(MASKS[mask]);
			// Added after the photo so it draws above it. It gets a copy of the photo's params so
			// it covers exactly the same rectangle.
			_StickersLayout.addView(maskView, new RelativeLayout.LayoutParams(lp));
			_Editor.get_MasksArray().add(new CollageObject(MASKS[mask], h, w, maskView));
		}
		Editor.showLoading(false);
	}

	/** One photo, in one of five shapes. */
	public void template1_1(int shape) {
		// The whole square as one slot, with the mask chosen by shape.
		slots(shape, 0, 0, 12, 12);
	}

	public void template2_1() {
		// Two halves side by side; template2_2 stacks them instead.
		slots(0, 0, 0, 6, 12, 6, 0, 6, 12);
	}

	public void template2_2() {
		slots(0, 0, 0, 12, 6, 0, 6, 12, 6);
	}

	public void template3_1() {
		slots(0, 0, 0, 4, 12, 4, 0, 4, 12, 8, 0, 4, 12);
	}

	public void template3_2() {
		slots(0, 0, 0, 12, 4, 0, 4, 12, 4, 0, 8, 12, 4);
	}

	public void template3_3() {
		slots(0, 0, 0, 6, 12, 6, 0, 6, 6, 6, 6, 6, 6);
	}

	public void template3_4() {
		slots(0, 0, 0, 6, 6, 0, 6, 6, 6, 6, 0, 6, 12);
	}

	public void template3_5() {
		slots(0, 0, 0, 12, 6, 0, 6, 6, 6, 6, 6, 6, 6);
	}

	public void template3_6() {
		slots(0, 0, 0, 6, 6, 6, 0, 6, 6, 0, 6, 12, 6);
	}

	public void template4_1() {
		slots(0, 0, 0, 6, 6, 6, 0, 6, 6, 0, 6, 6, 6, 6, 6, 6, 6);
	}

	public void template4_2() {
		slots(0, 0, 0, 3, 12, 3, 0, 3, 12, 6, 0, 3, 12, 9, 0, 3, 12);
	}

	public void template4_3() {
		slots(0, 0, 0, 12, 3, 0, 3, 12, 3, 0, 6, 12, 3, 0, 9, 12, 3);
	}

	public void template4_4() {
		slots(0, 0, 0, 8, 12, 8, 0, 4, 4, 8, 4, 4, 4, 8, 8, 4, 4);
	}

	public void template4_5() {
		slots(0, 0, 0, 4, 4, 0, 4, 4, 4, 0, 8, 4, 4, 4, 0, 8, 12);
	}

	public void template4_6() {
		slots(0, 0, 0, 12, 8, 0, 8, 4, 4, 4, 8, 4, 4, 8, 8, 4, 4);
	}

	public void template4_7() {
		slots(0, 0, 0, 4, 4, 4, 0, 4, 4, 8, 0, 4, 4, 0, 4, 12, 8);
	}

	public void template4_8() {
		slots(0, 0, 0, 12, 4, 0, 4, 6, 4, 6, 4, 6, 4, 0, 8, 12, 4);
	}

	public void template4_9() {
		slots(0, 0, 0, 4, 12, 4, 0, 4, 6, 4, 6, 4, 6, 8, 0, 4, 12);
	}

	public void template4_10() {
		slots(0, 0, 0, 6, 4, 0, 4, 6, 8, 6, 0, 6, 8, 6, 8, 6, 4);
	}

	public void template4_11() {
		slots(0, 0, 0, 4, 6, 4, 0, 8, 6, 0, 6, 8, 6, 8, 6, 4, 6);
	}

	public void template4_12() {
		slots(0, 0, 0, 8, 6, 8, 0, 4, 6, 0, 6, 4, 6, 4, 6, 8, 6);
	}

	public void template4_13() {
		slots(0, 0, 0, 6, 8, 0, 8, 6, 4, 6, 0, 6, 4, 6, 4, 6, 8);
	}

	public void template4_14() {
		slots(0, 0, 0, 8, 8, 8, 0, 4, 8, 0, 8, 8, 4, 8, 8, 4, 4);
	}

	public void template4_15() {
		slots(0, 0, 0, 4, 4, 4, 0, 8, 4, 0, 4, 4, 8, 4, 4, 8, 8);
	}

	public void template4_16() {
		slots(0, 0, 0, 12, 4, 0, 4, 4, 8, 4, 4, 4, 8, 8, 4, 4, 8);
	}

	public void template4_17() {
		slots(0, 0, 0, 4, 8, 4, 0, 4, 8, 8, 0, 4, 8, 0, 8, 12, 4);
	}

	public void template4_18() {
		slots(0, 0, 0, 4, 12, 4, 0, 8, 4, 4, 4, 8, 4, 4, 8, 8, 4);
	}

	public void template4_19() {
		slots(0, 0, 0, 8, 4, 0, 4, 8, 4, 0, 8, 8, 4, 8, 0, 4, 12);
	}

	public void template5_1() {
		slots(0, 0, 0, 6, 6, 6, 0, 6, 6, 0, 6, 4, 6, 4, 6, 4, 6, 8, 6, 4, 6);
	}

	public void template5_2() {
		slots(0, 0, 0, 4, 6, 4, 0, 4, 6, 8, 0, 4, 6, 0, 6, 6, 6, 6, 6, 6, 6);
	}

	public void template5_3() {
		slots(0, 0, 0, 6, 6, 0, 6, 6, 6, 6, 0, 6, 4, 6, 4, 6, 4, 6, 8, 6, 4);
	}

	public void template5_4() {
		slots(0, 0, 0, 6, 4, 0, 4, 6, 4, 0, 8, 6, 4, 6, 0, 6, 6, 6, 6, 6, 6);
	}

	/** Four corners and one photo over the middle. */
	public void template5_5() {
		// The middle slot comes last, so its photo and mask are added above the four corners they
		// overlap.
		slots(0, 0, 0, 6, 6, 6, 0, 6, 6, 0, 6, 6, 6, 6, 6, 6, 6, 3, 3, 6, 6);
	}

	public void template5_6() {
		slots(0, 0, 0, 8, 4, 8, 0, 4, 8, 4, 8, 8, 4, 0, 4, 4, 8, 4, 4, 4, 4);
	}

	public void template5_7() {
		slots(0, 0, 0, 12, 6, 0, 6, 3, 6, 3, 6, 3, 6, 6, 6, 3, 6, 9, 6, 3, 6);
	}

	public void template5_8() {
		slots(0, 0, 0, 6, 12, 6, 0, 3, 6, 9, 0, 3, 6, 6, 6, 3, 6, 9, 6, 3, 6);
	}

	public void template5_9() {
		slots(0, 0, 0, 3, 6, 3, 0, 3, 6, 6, 0, 3, 6, 9, 0, 3, 6, 0, 6, 12, 6);
	}

	public void template5_10() {
		slots(0, 0, 0, 3, 6, 0, 6, 3, 6, 3, 0, 6, 12, 9, 0, 3, 6, 9, 6, 3, 6);
	}

	public void template6_1() {
		slots(0, 0, 0, 4, 6, 4, 0, 4, 6, 8, 0, 4, 6, 0, 6, 4, 6, 4, 6, 4, 6, 8, 6, 4, 6);
	}

	public void template6_2() {
		slots(0, 0, 0, 6, 4, 6, 0, 6, 4, 0, 4, 6, 4, 6, 4, 6, 4, 0, 8, 6, 4, 6, 8, 6, 4);
	}

	public void template9_1() {
		// A 3x3 grid of 4x4 slots.
		slots(0, 0, 0, 4, 4, 4, 0, 4, 4, 8, 0, 4, 4, 0, 4, 4, 4, 4, 4, 4, 4, 8, 4, 4, 4, 0, 8, 4, 4,
				4, 8, 4, 4, 8, 8, 4, 4);
	}

	/** The background resource, scaled to the mask, kept only where the mask is opaque. */
	public Bitmap setMaskAndBg(int bgResource, int maskResource, int height, int width) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A null source rect stretches the whole decoded resource to width x height, so its aspect
		// ratio is not kept.
		new Canvas(result).drawBitmap(decode(bgResource), null, new Rect(0, 0, width, height), null);
		return keepOpaque(result, maskResource);
	}

	/** Drawable pattern<patternIndex> tiled, kept only where the template's pattern is opaque. */
	public Bitmap setMaskAndPattern(int templatePatternResource, int patternIndex, int width, int height) {
		// Unlike setMaskAndBg, this method takes width before height.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// The pattern drawable is looked up by name: "pattern" followed by the index, so index 3
		// needs a drawable named pattern3.
		paint.setShader(new BitmapShader(decode(_Context.getResources().getIdentifier(
				"pattern" + patternIndex, "drawable", _Context.getPackageName())),
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		new Canvas(result).drawRect(0, 0, width, height, paint);
		return keepOpaque(result, templatePatternResource);
	}

	private Bitmap decode(int resource) {
		return BitmapFactory.decodeResource(_Context.getResources(), resource);
	}

	private Bitmap keepOpaque(Bitmap result, int maskResource) {
		Paint paint = new Paint();
		// DST_IN keeps the result's pixels scaled by the mask's alpha. Where the mask is
		// transparent the result becomes transparent; where it is opaque the fill stays.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// The mask is stretched over the whole result, so mask and fill line up whatever their
		// sizes.
		new Canvas(result).drawBitmap(decode(maskResource), null,
				new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
		return result;
	}
}
