/*
 * Static counters that outlive any activity, shared by the editor and reset by the tests.
 */
package com.Beltario.Collage.Photo.Booth;

public class Main {
	/** Handled events since the last interstitial attempt (Editor counts 0..4). */
	public static int adCounter = 0;
	/** Collages saved. */
	public static int _Counter = 0;
}
