/*
 * Draws a bitmap so that it hangs above the touch point: centred on touchX, with its bottom edge
 * at touchY, but only while state is 1. Callers update the public touch coordinates and state
 * directly. Nothing here invalidates the view, so the caller must trigger a redraw.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import jp.co.belnovan.android.ikulog.R;

public class DragView extends View{
	public float touchX = 0;
	public float touchY = 0;
	public int state    = 0;
	private Bitmap bitmap;


	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
        // The default bitmap is loaded here but is not drawn until state becomes 1.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.i_001);
	}

	public final void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
		state = 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == 1) {
			// Example: a 40x60 bitmap touched at (100,200) is drawn with its top-left corner at
			// (80,140).
			float x = touchX - (bitmap.getWidth() / 2);
			float y = touchY - (bitmap.getHeight());
			canvas.drawBitmap(bitmap, x, y, null);
		}
		else{
			canvas.drawARGB(0, 0, 0, 0);
		}
	}
}
