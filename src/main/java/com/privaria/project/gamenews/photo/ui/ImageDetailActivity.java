/*
 * Full-screen single-image viewer. show checks the position against Images.imageUrls, records it
 * as the current index, blanks the view and starts an ImageLoadTask, and onTouchEvent turns
 * horizontal swipes into calls to show with the neighbouring index. Loads can finish out of order,
 * so each task remembers the index it was started for and draws its bitmap only if that index is
 * still current.
 */
package com.privaria.project.gamenews.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.privaria.project.gamenews.photo.provider.Images;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the images of Images.imageUrls one at a time, from the index in extra "extra_image". A swipe to the left
 * shows the next image, a swipe to the right the one before.
 */
public class ImageDetailActivity extends Activity {

	public static final String EXTRA_IMAGE = "extra_image";

	private ImageView imageView;
	private int index;
	private float downX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);
		show(getIntent().getIntExtra(EXTRA_IMAGE, 0));
	}

	/** Started again from the page (SINGLE_TOP): shows the asked image. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		show(intent.getIntExtra(EXTRA_IMAGE, 0));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float moved = event.getX() - downX;
			// A move shorter than the paging slop counts as a tap and changes nothing. For
			// example, down at x 300 and up at x 100 gives -200, which asks for the next image.
			if (Math.abs(moved) > ViewConfiguration.get(this).getScaledPagingTouchSlop()) {
				show(moved < 0 ? index + 1 : index - 1);
			}
		}
		return true;
	}

	private void show(int position) {
		// Out-of-range positions, such as a swipe past the first or the last image, are ignored
		// and the current image stays.
		if (position < 0 || position >= Images.imageUrls.length) {
			return;
		}
		index = position;
		imageView.setImageDrawable(null);
		new ImageLoadTask(Images.imageUrls[position]).execute();
	}

	/** Loads one image in the background; it is shown only if it is still the current one. */
	private class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

		private final String url;
		/**
		 * Read when the task is built, which show does right after it sets index.
		 */
		private final int position = index;

		ImageLoadTask(String url) {
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && position == index) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
