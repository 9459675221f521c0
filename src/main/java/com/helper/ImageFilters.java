/*
 * Each public filter reads the bitmap's pixels into an int array, changes them, and writes them
 * into a new bitmap of the same size, leaving the input untouched. Per-pixel colour filters go
 * through map with a PixelOp; neighbourhood filters go through convolute with a 3x3 kernel. Both
 * keep each pixel's alpha and clamp channels to 0..255 through rgb.
 */
package com.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/** The editor's filters: each returns a new ARGB_8888 bitmap of the input's size. */
public class ImageFilters {
	/** A per-pixel colour change: channels in, rgb out (map keeps the alpha). */
	private interface PixelOp {
		int apply(int r, int g, int b);
	}

	private static int clamp(double v) {
		// Out-of-range values clamp and the rest truncate, so 254.9 becomes 254.
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}

	private static int rgb(double r, double g, double b) {
		return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}

	private static double grey(int r, int g, int b) {
		// The weights sum to 1, so a grey pixel keeps its value.
		return .299 * r + .587 * g + .114 * b;
	}

	private static int[] pixels(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight(), p[] = new int[w * h];
		bitmap.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	private static Bitmap toBitmap(int[] p, Bitmap source) {
		Bitmap b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		b.setPixels(p, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		return b;
	}

	private static Bitmap map(Bitmap bitmap, PixelOp op) {
		int[] p = pixels(bitmap);
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			// Alpha comes from the source and the op's result is cut to 24 bits, so an op may
			// return a colour with any alpha, as tintImage does with HSVToColor.
			p[i] = c & 0xff000000 | op.apply(c >> 16 & 255, c >> 8 & 255, c & 255) & 0xffffff;
		}
		return toBitmap(p, bitmap);
	}

	/** 3x3 convolution, (sum of kernel * pixel) / factor + offset; the edges repeat their pixels. */
	private static Bitmap convolute(Bitmap bitmap, double factor, double offset, double... kernel) {
		int w = bitmap.getWidth(), h = bitmap.getHeight(), p[] = pixels(bitmap), q[] = new int[w * h];
		for (int i = 0; i < q.length; i++) {
			double r = 0, g = 0, b = 0;
			for (int j = 0; j < 9; j++) {
				// Neighbours outside the image clamp to the nearest edge pixel: for i = 0 and j =
				// 0 the row is max(0, -1) = 0.
				int y = Math.min(h - 1, Math.max(0, i / w + j / 3 - 1));
				int x = Math.min(w - 1, Math.max(0, i % w + j % 3 - 1));
				int c = p[y * w + x];
				r += (c >> 16 & 255) * kernel[j];
				g += (c >> 8 & 255) * kernel[j];
				b += (c & 255) * kernel[j];
			}
			// Only the centre pixel's alpha is kept; the neighbours' alphas do not count.
			q[i] = p[i] & 0xff000000 | rgb(r / factor + offset, g / factor + offset, b / factor + offset);
		}
		return toBitmap(q, bitmap);
	}

	/** Grey times k, plus a tint. */
	private static Bitmap tone(Bitmap bitmap, final double k, final double dr, final double dg, final double db) {
		return map(bitmap, new PixelOp() {
			public int apply(int r, int g, int b) {
				double y = grey(r, g, b) * k;
				return rgb(y + dr, y + dg, y + db);
			}
		});
	}

	/** Each channel times its factor, plus an offset. */
	private static Bitmap linear(Bitmap bitmap, final double kr, final double kg, final double kb, final double offset) {
		return map(bitmap, new PixelOp() {
			public int apply(int r, int g, int b) {
				return rgb(r * kr + offset, g * kg + offset, b * kb + offset);
			}
		});
	}

	public static Bitmap changeToOld(Bitmap bitmap) {
		// Grey at 85 percent, pushed toward red and away from blue.
		return tone(bitmap, .85, 40, 15, -25);
	}

	public static Bitmap changeToGray(Bitmap bitmap) {
		return tone(bitmap, 1, 0, 0, 0);
	}

	/** Random noise on every pixel. */
	public static Bitmap applyFleaEffect(Bitmap bitmap) {
		final Random random = new Random();
		return map(bitmap, new PixelOp() {
			public int apply(int r, int g, int b) {
				// One offset from -60 to 60 is used for all three channels, so the noise changes
				// brightness, not hue.
				int d = random.nextInt(121) - 60;
				return rgb(r + d, g + d, b + d);
			}
		});
	}

	/** Grey tinted by the amounts less their mean, the more so the deeper. */
	public static Bitmap createSepiaToningEffect(Bitmap bitmap, int depth, double red, double green, double blue) {
		// With depth 0 and amounts 90, 60, 30, the mean is 60 and the tint is +30, 0, -30; each
		// depth step adds a quarter more.
		double k = 1 + depth * .25, mean = (red + green + blue) / 3;
		return tone(bitmap, 1, (red - mean) * k, (green - mean) * k, (blue - mean) * k);
	}

	public static Bitmap doInvert(Bitmap bitmap) {
		return linear(bitmap, -1, -1, -1, 255);
	}

	public static Bitmap doColorFilter(Bitmap bitmap, double red, double green, double blue) {
		return linear(bitmap, red, green, blue, 0);
	}

	private static double gamma(int v, double gamma) {
		// A gamma above 1 brightens: v = 64 with gamma 2 gives 255 * sqrt(64 / 255) = 127.7,
		// stored as 127.
		return 255 * Math.pow(v / 255., 1 / gamma);
	}

	public static Bitmap doGamma(Bitmap bitmap, final double red, final double green, final double blue) {
		return map(bitmap, new PixelOp() {
			public int apply(int r, int g, int b) {
				return rgb(gamma(r, red), gamma(g, green), gamma(b, blue));
			}
		});
	}

	/** Each channel rounded to a multiple of step. */
	public static Bitmap decreaseColorDepth(Bitmap bitmap, final int step) {
		return map(bitmap, new PixelOp() {
			public int apply(int r, int g, int b) {
				// With step 32, 50 becomes (50 + 16) / 32 * 32 = 64 and 47 becomes 32; a step of 0
				// throws ArithmeticException.
				return rgb((r + step / 2) / step * step, (g + step / 2) / step * step, (b + step / 2) / step * step);
			}
		});
	}

	public static Bitmap createContrast(Bitmap bitmap, double value) {
		// Pivots on 128. Value 0 gives k = 1 and no change. Value 100 gives k = 4 and turns 150
		// into 600 - 384 = 216. Value -100 gives k = 0, which makes every channel 128.
		double k = Math.pow(1 + value / 100, 2);
		return linear(bitmap, k, k, k, 128 - 128 * k);
	}

	public static Bitmap smooth(Bitmap bitmap, double value) {
		// Eight neighbours of weight 1 plus a centre of weight value, divided by value + 8 so the
		// weights sum to 1.
		return convolute(bitmap, value + 8, 0, 1, 1, 1, 1, value, 1, 1, 1, 1);
	}

	public static Bitmap emboss(Bitmap bitmap) {
		// The kernel sums to 0, so flat areas come out at 127 and only edges differ.
		return convolute(bitmap, 1, 127, -1, 0, -1, 0, 4, 0, -1, 0, -1);
	}

	public static Bitmap engrave(Bitmap bitmap) {
		// Twice the centre less twice the top-left neighbour, plus 95.
		return convolute(bitmap, 1, 95, -2, 0, 0, 0, 2, 0, 0, 0, 0);
	}

	/** Channel type (1 red, 2 green, 3 blue) raised by percent of itself and of the grey. */
	public static Bitmap boost(Bitmap bitmap, final int type, final float percent) {
		return map(bitmap, new PixelOp() {
			public int apply(int r, int g, int b) {
				// percent is a fraction. For 100, 100, 100 with type 1 and 0.2, grey gives 20 and
				// red becomes 100 + 20 + 20 = 140. A type other than 1 to 3 changes nothing.
				double y = grey(r, g, b) * percent;
				return rgb(type == 1 ? r + r * percent + y : r, type == 2 ? g + g * percent + y : g,
						type == 3 ? b + b * percent + y : b);
			}
		});
	}

	/** The hue turned by degree. */
	public static Bitmap tintImage(Bitmap bitmap, final int degree) {
		final float[] hsv = new float[3];
		return map(bitmap, new PixelOp() {
			public int apply(int r, int g, int b) {
				Color.RGBToHSV(r, g, b, hsv);
				hsv[0] = (hsv[0] + degree) % 360;
				return Color.HSVToColor(hsv);
			}
		});
	}

	/** One in five bright pixels turns white (snow), or one in five dark ones black. */
	private static Bitmap specks(Bitmap bitmap, final boolean snow) {
		final Random random = new Random();
		return map(bitmap, new PixelOp() {
			public int apply(int r, int g, int b) {
				int v = Math.max(r, Math.max(g, b));
				// Four times in five, or when the pixel's brightest channel is out of range, the
				// pixel stays. Snow needs a brightest channel of at least 100; black needs at most
				// 160.
				if (random.nextInt(5) > 0 || (snow ? v < 100 : v > 160))
					return rgb(r, g, b);
				return snow ? 0xffffff : 0;
			}
		});
	}

	public static Bitmap applySnowEffect(Bitmap bitmap) {
		return specks(bitmap, true);
	}

	public static Bitmap applyBlackFilter(Bitmap bitmap) {
		return specks(bitmap, false);
	}

	/** Each pixel multiplied by the colour. */
	public static Bitmap applyShadingFilter(Bitmap bitmap, int color) {
		// Channels become 0..1 factors, so white leaves the picture unchanged.
		return doColorFilter(bitmap, Color.red(color) / 255., Color.green(color) / 255., Color.blue(color) / 255.);
	}

	/** radius passes of a 3x3 box blur. */
	public static Bitmap fastblur(Bitmap bitmap, int radius) {
		// do-while always runs one pass, so a radius of 0 or less still blurs once.
		do
			bitmap = convolute(bitmap, 9, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		while (--radius > 0);
		return bitmap;
	}

	public static Bitmap blurWithFilter(Bitmap bitmap) {
		return convolute(bitmap, 16, 0, 1, 2, 1, 2, 4, 2, 1, 2, 1);
	}

	/** 8 px blocks take their top-left pixel. */
	public static Bitmap changeToPixelate(Bitmap bitmap) {
		int w = bitmap.getWidth(), p[] = pixels(bitmap);
		for (int i = 0; i < p.length; i++)
			p[i] = p[(i / w & ~7) * w + (i % w & ~7)];
		return toBitmap(p, bitmap);
	}

	public static Bitmap changeToRelief(Bitmap bitmap) {
		// Centre less the bottom-right neighbour, plus 128, so flat areas turn mid grey.
		return convolute(bitmap, 1, 128, 0, 0, 0, 0, 1, 0, 0, 0, -1);
	}

	public static Bitmap changeToSharpen(Bitmap bitmap) {
		// The weights sum to 3, matching the factor, so flat areas keep their colour.
		return convolute(bitmap, 3, 0, 0, -2, 0, -2, 11, -2, 0, -2, 0);
	}

	public static Bitmap applyMeanRemoval(Bitmap bitmap) {
		return convolute(bitmap, 1, 0, -1, -1, -1, -1, 9, -1, -1, -1, -1);
	}
}
