/*
 * Shows bookmark rows from a cursor, with each favicon redrawn at a fixed square size. The
 * superclass binds the mapped columns. getView then decodes the row's "favicon" blob onto the
 * thumbnail view, or shows a bundled unknown-icon drawable when the blob is null.
 */
package com.privaria.project.browser.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * Customize the SimpleCursorAdapter to display an image
 */
public class BookmarkCursorAdapter extends SimpleCursorAdapter {
	private int iconSize;
	private Context context;
	public BookmarkCursorAdapter(Context context, int layout,
			Cursor cursor, String[] from, int[] to, int iconSize) {
		super(context, layout, cursor, from, to);
		this.iconSize = iconSize;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String pkgName = context.getPackageName();
		// This call must come before the blob is read, because it moves the cursor to this
		// position; only then does getBlob below read this row's favicon.
		View row = super.getView(position, convertView, parent);
		ImageView imageView = (ImageView) row.findViewById(ApplicationUtils.getResId("id", "browser_BookmarkRow_Thumbnail", pkgName));
		byte[] data = getCursor().getBlob(
				getCursor().getColumnIndex("favicon"));
		if (data != null) {
			BitmapDrawable d = new BitmapDrawable(BitmapFactory.decodeByteArray(
					data, 0, data.length));
			// Draw the favicon scaled to a fixed square size
			Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize,
					Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(bitmap);
			// The bounds cover the whole square, so the icon is stretched to fit whatever its own
			// size or aspect; with iconSize 32, a 16x16 favicon is drawn at 32x32.
			d.setBounds(0, 0, iconSize, iconSize);
			d.draw(canvas);

			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(ApplicationUtils.getResId("drawable", "browser_fav_icn_unknown", pkgName));
		}

		return row;
	}

}
