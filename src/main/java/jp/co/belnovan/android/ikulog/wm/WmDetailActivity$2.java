package jp.co.belnovan.android.ikulog.wm;

import android.content.Intent;
import android.view.View;

final class WmDetailActivity$2
implements View.OnClickListener
{
  final WmDetailActivity activity;

  WmDetailActivity$2(WmDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // The intro button opens the introduction, whose register buttons lead to ActivityRegistStart
    // and which passes a finished registration's RESULT_OK up.
    Intent intent = new Intent(this.activity, IntroductionActivity.class);
    // Request code 2 must match the registration case in WmDetailActivity.onActivityResult.
    this.activity.startActivityForResult(intent, 2);
  }
}
