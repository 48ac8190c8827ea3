/*
 * Routes every touch on the page flipper to a gesture detector, so that swipes can turn pages.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class IntroductionActivity$2
implements View.OnTouchListener
{
  final IntroductionActivity activity;
  final GestureDetector detector;

  IntroductionActivity$2(IntroductionActivity activity, GestureDetector detector)
  {
    this.activity = activity;
    this.detector = detector;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    this.detector.onTouchEvent(event);
    // Returning true consumes the event, so the detector keeps getting the rest of each gesture
    // after the down event.
    return true;
  }
}
