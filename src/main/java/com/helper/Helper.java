/*
 * Static helpers. installed checks a package through the package manager, SavePic renders a
 * laid-out layout into a uniquely named JPEG, and shareInstagram sends a stored image straight to
 * Instagram.
 */
package com.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saving the collage and sharing it to other apps. */
public class Helper {
	private static boolean installed(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean IsTwitterInstalled(Context context) {
		return installed(context, "com.twitter.android");
	}

	public static boolean facebookInstalledOrNot(Context context) {
		return installed(context, "com.facebook.katana");
	}

	public static boolean instagramInstalledOrNot(Context context) {
		return installed(context, "com.instagram.android");
	}

	/** The public Pictures folder. */
	public static File createFileForSaving() {
		// Returns the directory itself, not a file in it.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	/** Draws the layout into a new JPEG in the folder and returns the file's path (null on failure). */
	public static String SavePic(String folderPath, RelativeLayout layout, Context context) {
		// The layout must already be laid out: a width or height of 0 makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		File folder = new File(folderPath);
		folder.mkdirs();
		try {
			// createTempFile adds a random part to the name, so each save gets a new file.
			File file = File.createTempFile("collage_", ".jpg", folder);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

	public static void shareInstagram(Uri uri, Context context) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		// setPackage sends the intent only to Instagram; if no activity matches, startActivity
		// throws ActivityNotFoundException.
		share.setPackage("com.instagram.android");
		// NEW_TASK lets any Context start the activity, not only an Activity.
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(share);
	}
}
