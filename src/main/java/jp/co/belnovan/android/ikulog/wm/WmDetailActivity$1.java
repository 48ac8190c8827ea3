package jp.co.belnovan.android.ikulog.wm;

import android.content.Intent;
import android.view.View;

final class WmDetailActivity$1
implements View.OnClickListener
{
  final WmDetailActivity activity;

  WmDetailActivity$1(WmDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // CMD_WMSRV 1 makes LoginActivity show the restore dialog rather than the login dialog,
    // because only 1 selects restore.
    Intent intent = new Intent(this.activity, LoginActivity.class);
    intent.putExtra("CMD_WMSRV", 1);
    this.activity.startActivityForResult(intent, 1);
  }
}
