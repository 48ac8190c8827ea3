/*
 * Cancel handler for the introduction screen: finishing with result code 0 (RESULT_CANCELED) tells
 * the caller that nothing was registered.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.view.View;

final class IntroductionActivity$1
implements View.OnClickListener
{
  final IntroductionActivity activity;

  IntroductionActivity$1(IntroductionActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
