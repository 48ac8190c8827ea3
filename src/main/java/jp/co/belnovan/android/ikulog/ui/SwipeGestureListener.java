/*
 * Turns flings into the fragment's swipe hooks and passes single taps to onSingleTap; onDown
 * returns true so the detector keeps following the gesture and can report a fling.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener implements GestureDetector.OnGestureListener{

	final ImageCropFragment fragment;
	SwipeGestureListener(ImageCropFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent oldTouch, MotionEvent newTouch,
			float velocityX, float velocityY) {

		// The faster axis wins, ties counting as horizontal; e.g. vx 300 and vy -800 is vertical,
		// and an end point above the start gives onSwipeUp.
		if (Math.abs(velocityX) < Math.abs(velocityY)) {
			// vertical
			if (oldTouch.getY() < newTouch.getY()) {
				ImageCropFragment.onSwipeDown();
			} else {
				ImageCropFragment.onSwipeUp();
			}
		} else {
			// horizontal
			if (oldTouch.getX() < newTouch.getX()) {
				fragment.onSwipeRight();
			} else {
				fragment.onSwipeLeft();
			}
		}
		return true;
	}
	
	@Override
	public final boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return fragment.onSingleTap(e);
	}
}
