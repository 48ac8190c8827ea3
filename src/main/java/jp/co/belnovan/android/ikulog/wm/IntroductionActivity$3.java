/*
 * Shared handler for both page buttons: the previous button steps back a page, and any other view
 * steps forward.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.view.View;

import jp.co.belnovan.android.ikulog.R;

final class IntroductionActivity$3
implements View.OnClickListener
{
  final IntroductionActivity activity;

  IntroductionActivity$3(IntroductionActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (view.getId() == R.id.btn_pre)
    {
      this.activity.onSwipeLeft();
      return;
    }
    this.activity.onSwipeRight();
  }
}
