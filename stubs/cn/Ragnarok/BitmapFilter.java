// Small stand-in for the outside library cn.Ragnarok BitmapFilter, which can't be had here: only
// the two styles the editor calls.
package cn.Ragnarok;

import android.graphics.Bitmap;

public class BitmapFilter {
	private static int clamp(double v) {
		return (int) Math.min(255, Math.max(0, v));
	}

	/** 7 autumn (a warm tone), 17 antic (faded and yellowed); other styles leave the input. */
	public static Bitmap changeStyle(Bitmap bitmap, int style) {
		if (style != 7 && style != 17)
			return bitmap;
		int w = bitmap.getWidth(), h = bitmap.getHeight(), p[] = new int[w * h];
		bitmap.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < p.length; i++) {
			int c = p[i], r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255, y = (3 * r + 6 * g + b) / 10;
			p[i] = c & 0xff000000 | (style == 7
					? clamp(r * 1.15 + 25) << 16 | clamp(g * .9 + 15) << 8 | clamp(b * .55)
					: clamp(y * .7 + 70) << 16 | clamp(y * .65 + 55) << 8 | clamp(y * .45 + 35));
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(p, 0, w, 0, 0, w, h);
		return result;
	}
}
