/*
 * Starts the registration screen with request code 0. The introduction watches that code, so a
 * successful registration closes it with RESULT_OK.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.wm.reg.ActivityRegistStart;

final class IntroductionActivity$4
implements View.OnClickListener
{
  final IntroductionActivity activity;

  IntroductionActivity$4(IntroductionActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, ActivityRegistStart.class);
    this.activity.startActivityForResult(intent, 0);
  }
}
