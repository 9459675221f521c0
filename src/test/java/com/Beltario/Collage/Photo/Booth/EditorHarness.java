/*
 * Static helpers for the tests. photo writes a small JPEG; open resets Editor's statics and starts
 * the editor; click and pick press a view or a list item and then run the main looper. touch, draw
 * and install fake input, rendering and installed apps.
 */
package com.Beltario.Collage.Photo.Booth;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.helper.HorizontalListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;

/** Opens the editor as the app does and works it as a person would: for the tests and the start. */
public class EditorHarness {
	/** A JPEG of a gradient starting from the given colour. */
	public static String photo(int color) throws IOException {
		// A gradient rather than a flat colour, so a drag or a filter changes the pixels seen;
		// (red + x) % 256 wraps rather than clamps.
		Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 120; x++)
			for (int y = 0; y < 90; y++)
				b.setPixel(x, y, Color.rgb((Color.red(color) + x) % 256, (Color.green(color) + y) % 256, Color.blue(color)));
		// Written to the default temporary folder; each call gives a new file.
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file.getPath();
	}

	public static Editor open(int template, String... photos) {
		// Editor's statics outlive an activity; a new collage starts from them cleared.
		Editor._PhotosArray.clear();
		Editor._IdOfSelectedView = 0;
		Editor.bgColorMode = false;
		// The ad count is reset too, so every test counts events from zero.
		Main.adCounter = 0;
		// AsyncTasks run at once, their results wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				r.run();
			}
		});
		// The photo paths and the template number travel as the extras arrayOfStrings and
		// collageTemplate.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor.class)
				.putStringArrayListExtra("arrayOfStrings", new ArrayList<String>(Arrays.asList(photos)))
				.putExtra("collageTemplate", template);
		// setup takes the activity through create, start and resume, so its layout and template
		// are built when this returns.
		return Robolectric.buildActivity(Editor.class, intent).setup().get();
	}

	public static void click(Editor editor, int id) {
		editor.findViewById(id).performClick();
		// Idling runs whatever the click posted, such as finished AsyncTask results.
		settle();
	}

	/** Picks an item of the submenu list. */
	public static void pick(Editor editor, int position) {
		HorizontalListView list = editor.findViewById(R.id.FilterListView);
		// No row view is passed; position serves as both the position and the id.
		list.performItemClick(null, position, position);
		settle();
	}

	public static boolean touch(View view, int action, float x, float y) {
		// Times and meta state are 0. The result is what the view's touch handling returned, which
		// the tests assert on.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public static Bitmap draw(View view) {
		// The view must have a non-zero size, so it has to be laid out first.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	/** Makes an app with an activity taking ACTION_SEND image/jpeg look installed. */
	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package so getPackageInfo finds it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = packageName;
		resolve.activityInfo.name = packageName + ".Share";
		// Makes a query for ACTION_SEND with image/jpeg resolve to that package's Share activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), resolve);
	}

	public static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
