/*
 * TextView that, after every layout, shrinks its text size one pixel at a time until the text fits
 * the current width, stopping at a 10 px floor.
 */
package com.fenvinor.android.sdk.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontSizeFitTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 10.0f;

	public FontSizeFitTextView(Context context) {
		super(context);
	}

	public FontSizeFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shrinks the text size until the text fits the view width, falling back to the minimum size.
	 */
	private void resize() {
		Paint textPaint = new Paint();
		final int maxWidth = this.getWidth();
		float textSize = this.getTextSize();
		textPaint.setTextSize(textSize);
		float textWidth = textPaint.measureText(this.getText().toString());
		// E.g. with a width of 200 px and 40 px text measuring 260 px, the size drops 1 px per
		// pass until the measured width is at most 200; if the size reaches 10 first, 10 is used
		// even if the text still overflows.
		while (maxWidth < textWidth) {
			if (MIN_TEXT_SIZE >= textSize) {
				textSize = MIN_TEXT_SIZE;
				break;
			}
			textSize--;
			textPaint.setTextSize(textSize);
			textWidth = textPaint.measureText(this.getText().toString());
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.widget.TextView#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		resize();
	}

}
