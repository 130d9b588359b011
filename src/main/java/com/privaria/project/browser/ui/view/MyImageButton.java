/*
 * Draws the button's image as usual, then a centred bold white count on top of it. setCountText
 * only stores the text, which appears at the next redraw.
 */
package com.privaria.project.browser.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The windows button: an image button that draws the number of open windows over its image.
 */
public class MyImageButton extends ImageButton {

	private String countText = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		// 16 multiplied by the display's font scale, so at a scaledDensity of 2 the text is 32 px.
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setCountText(String text) {
		this.countText = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the text's height in the button. ascent is negative, so with height 60, ascent
		// -15 and descent 4 the baseline is (60 + 15 - 4) / 2 = 35.5.
		float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		canvas.drawText(countText, getWidth() / 2, y, paint);
	}
}
