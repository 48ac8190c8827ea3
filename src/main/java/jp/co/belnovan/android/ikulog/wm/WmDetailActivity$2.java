package jp.co.belnovan.android.ikulog.wm;

import android.content.Intent;
import android.view.View;

import jp.co.belnovan.android.ikulog.wm.reg.ActivityRegistStart;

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
    Intent intent = new Intent(this.activity, ActivityRegistStart.class);
    // Request code 2 must match the registration case in WmDetailActivity.onActivityResult.
    this.activity.startActivityForResult(intent, 2);
  }
}
