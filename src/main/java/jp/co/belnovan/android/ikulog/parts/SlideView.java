/*
 * Slides its content sideways with a Scroller. toggle animates between scroll x offsets over 1000
 * ms. computeScroll applies each step during drawing and requests the next frame until the
 * animation ends.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 幅をスライドさせるビュー
 * 既定では表示位置で配置される
 *
 */
public class SlideView extends FrameLayout {
	private Scroller scroller;
	
	public boolean opened = true;
	private int slideWidth = 0;
	
	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}
	
	/**
	 * スライドの解除
	 * @param animation
	 */
	private void slideOut(boolean animation) {
		if(scroller.isFinished()){
			// Moves by −slideWidth: with slideWidth 300, scroll x goes from 0 to −300 and the
			// content shifts 300 px right. A call made while an animation is still running is
			// ignored, and opened stays unchanged.
			scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0 - slideWidth, 0, animation ? 1000 : 0);
			invalidate();
			opened = false;
        }
	}
	
	/**
	 * 出し入れのトグル
	 */
	public final synchronized void toggle() {
		if(! opened){
			if(scroller.isFinished()){
				scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), slideWidth, 0, 1000);
				invalidate();
				opened = true;
	        }
		}else{
			slideOut(true);
		}
	}
		
	@Override
	public void computeScroll() {
		if(scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	public void setSlideWidth(int slideWidth){
		this.slideWidth = slideWidth;
		// Setting the width also puts the view in the slid-out state at once, with zero duration.
		slideOut(false);
	}

}
