package com.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.Random;

// Pixel filters for the editor's filter list; each returns a new ARGB_8888 bitmap
public class ImageFilters {
	// per-pixel colour op: channels in, rgb out (alpha is kept by map)
	private interface Op { int f(int r, int g, int b); }

	private static int c(double v) { return v < 0 ? 0 : v > 255 ? 255 : (int) v; }
	private static int rgb(double r, double g, double b) { return c(r) << 16 | c(g) << 8 | c(b); }
	private static double l(int r, int g, int b) { return .299 * r + .587 * g + .114 * b; }
	private static int cl(int v, int hi) { return Math.min(hi, Math.max(0, v)); }

	private static int[] px(Bitmap s) {
		int w = s.getWidth(), h = s.getHeight(), p[] = new int[w * h];
		s.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	private static Bitmap out(int[] p, Bitmap s) {
		Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
		b.setPixels(p, 0, s.getWidth(), 0, 0, s.getWidth(), s.getHeight());
		return b;
	}

	private static Bitmap map(Bitmap s, Op o) {
		int[] p = px(s);
		for (int i = 0; i < p.length; i++) {
			int x = p[i];
			p[i] = x & 0xff000000 | o.f(x >> 16 & 255, x >> 8 & 255, x & 255) & 0xffffff;
		}
		return out(p, s);
	}

	// 3x3 convolution, edges sampled by clamping: (sum k*p) / f + o
	private static Bitmap conv(Bitmap s, double f, double o, double... k) {
		int w = s.getWidth(), h = s.getHeight(), p[] = px(s), q[] = new int[w * h];
		for (int i = 0; i < q.length; i++) {
			double r = 0, g = 0, b = 0;
			for (int j = 0; j < 9; j++) {
				int v = p[cl(i / w + j / 3 - 1, h - 1) * w + cl(i % w + j % 3 - 1, w - 1)];
				r += (v >> 16 & 255) * k[j];
				g += (v >> 8 & 255) * k[j];
				b += (v & 255) * k[j];
			}
			q[i] = p[i] & 0xff000000 | rgb(r / f + o, g / f + o, b / f + o);
		}
		return out(q, s);
	}

	public static Bitmap changeToOld(Bitmap s) { return tone(s, .85, 40, 15, -25); }

	public static Bitmap changeToGray(Bitmap s) { return tone(s, 1, 0, 0, 0); }

	public static Bitmap applyFleaEffect(Bitmap s) {
		Random n = new Random();
		return map(s, new Op() { public int f(int r, int g, int b) {
			int d = n.nextInt(121) - 60;
			return rgb(r + d, g + d, b + d);
		} });
	}

	// grey * k + (dr, dg, db)
	private static Bitmap tone(Bitmap s, double k, double dr, double dg, double db) {
		return map(s, new Op() { public int f(int r, int g, int b) {
			double y = l(r, g, b) * k;
			return rgb(y + dr, y + dg, y + db);
		} });
	}

	// grey tinted by the amounts minus their mean, stronger with depth
	public static Bitmap createSepiaToningEffect(Bitmap s, int depth, double r, double g, double b) {
		double k = 1 + depth * .25, m = (r + g + b) / 3;
		return tone(s, 1, (r - m) * k, (g - m) * k, (b - m) * k);
	}

	// c * k + o per channel
	private static Bitmap lin(Bitmap s, double kr, double kg, double kb, double o) {
		return map(s, new Op() { public int f(int r, int g, int b) { return rgb(r * kr + o, g * kg + o, b * kb + o); } });
	}

	public static Bitmap doInvert(Bitmap s) { return lin(s, -1, -1, -1, 255); }

	public static Bitmap doColorFilter(Bitmap s, double r, double g, double b) { return lin(s, r, g, b, 0); }

	private static double gm(int v, double g) { return 255 * Math.pow(v / 255., 1 / g); }

	public static Bitmap doGamma(Bitmap s, double red, double green, double blue) {
		return map(s, new Op() { public int f(int r, int g, int b) { return rgb(gm(r, red), gm(g, green), gm(b, blue)); } });
	}

	public static Bitmap decreaseColorDepth(Bitmap s, int o) {
		return map(s, new Op() { public int f(int r, int g, int b) {
			return rgb((r + o / 2) / o * o, (g + o / 2) / o * o, (b + o / 2) / o * o);
		} });
	}

	public static Bitmap createContrast(Bitmap s, double v) {
		double k = Math.pow(1 + v / 100, 2);
		return lin(s, k, k, k, 128 - 128 * k);
	}

	public static Bitmap smooth(Bitmap s, double v) { return conv(s, v + 8, 0, 1, 1, 1, 1, v, 1, 1, 1, 1); }

	public static Bitmap emboss(Bitmap s) { return conv(s, 1, 127, -1, 0, -1, 0, 4, 0, -1, 0, -1); }

	public static Bitmap engrave(Bitmap s) { return conv(s, 1, 95, -2, 0, 0, 0, 2, 0, 0, 0, 0); }

	// channel t (1 r, 2 g, 3 b) raised by percent of itself and of the grey (so empty channels show too)
	public static Bitmap boost(Bitmap s, int t, float p) {
		return map(s, new Op() { public int f(int r, int g, int b) {
			double y = l(r, g, b) * p;
			return rgb(t == 1 ? r + r * p + y : r, t == 2 ? g + g * p + y : g, t == 3 ? b + b * p + y : b);
		} });
	}

	// rotate hue by degree
	public static Bitmap tintImage(Bitmap s, int degree) {
		float[] h = new float[3];
		return map(s, new Op() { public int f(int r, int g, int b) {
			Color.RGBToHSV(r, g, b, h);
			h[0] = (h[0] + degree) % 360;
			return Color.HSVToColor(h);
		} });
	}

	// random bright pixels turn white, or dark ones black
	private static Bitmap dots(Bitmap s, boolean w) {
		Random n = new Random();
		return map(s, new Op() { public int f(int r, int g, int b) {
			int v = Math.max(r, Math.max(g, b));
			return n.nextInt(5) > 0 || (w ? v < 100 : v > 160) ? rgb(r, g, b) : w ? 0xffffff : 0;
		} });
	}

	public static Bitmap applySnowEffect(Bitmap s) { return dots(s, true); }

	public static Bitmap applyBlackFilter(Bitmap s) { return dots(s, false); }

	// multiply each pixel by the colour
	public static Bitmap applyShadingFilter(Bitmap s, int c) {
		return doColorFilter(s, Color.red(c) / 255., Color.green(c) / 255., Color.blue(c) / 255.);
	}

	// r passes of a 3x3 box blur: reaches r px around
	public static Bitmap fastblur(Bitmap s, int r) {
		do s = conv(s, 9, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1); while (--r > 0);
		return s;
	}

	public static Bitmap blurWithFilter(Bitmap s) { return conv(s, 16, 0, 1, 2, 1, 2, 4, 2, 1, 2, 1); }

	// 8 px blocks take their top-left pixel
	public static Bitmap changeToPixelate(Bitmap s) {
		int w = s.getWidth(), p[] = px(s);
		for (int i = 0; i < p.length; i++)
			p[i] = p[(i / w & ~7) * w + (i % w & ~7)];
		return out(p, s);
	}

	public static Bitmap changeToRelief(Bitmap s) { return conv(s, 1, 128, 0, 0, 0, 0, 1, 0, 0, 0, -1); }

	public static Bitmap changeToSharpen(Bitmap s) { return conv(s, 3, 0, 0, -2, 0, -2, 11, -2, 0, -2, 0); }

	public static Bitmap applyMeanRemoval(Bitmap s) { return conv(s, 1, 0, -1, -1, -1, -1, 9, -1, -1, -1, -1); }
}
