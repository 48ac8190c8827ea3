/*
 * Cancel button handler for the service detail screen: finishes with result code 0 so the caller
 * sees no completion.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.view.View;

final class WmDetailActivity$3
implements View.OnClickListener
{
  final WmDetailActivity activity;

  WmDetailActivity$3(WmDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
