/*
 * Static bitmap helpers: one decodes an image from the app's assets, the others turn drawables
 * into bitmaps and back, using the app's resources for screen density.
 */
package com.privaria.project.browser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** Game icons: read from the app's assets and turned between Bitmap and Drawable. */
public final class BitmapUtils {

	/** The image at the asset path, or null when there is none. */
	public static Bitmap loadBitmap(Context context, String path) {
		if (path == null) {
			return null;
		}
		try {
			InputStream in = context.getAssets().open(path);
			// decodeStream gives null when the asset cannot be decoded as an image, so null comes
			// back both for that case and for a missing asset.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap, not a copy, so changes to it show in the
			// drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, and Math.max turns that into a 1 by 1
		// bitmap rather than a failed creation.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds fill the whole canvas, so the drawable is scaled to the bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap, Context context) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
