/*
 * Register-button handler that saves through saveRecord. Only when that returns true does it
 * reload the list and show a message whose button handler marks the result as RESULT_OK.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

final class HeightWeightActivity$2
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View v)
    {
        if(HeightWeightActivity.saveRecord(activity))
        {
            activity.refresh();
            activity.showMessage("\u767B\u9332\u304C\u5B8C\u4E86\u3057\u307E\u3057\u305F\u3002", new HeightWeightActivity$2$1(this));
        }
    }

    HeightWeightActivity$2(HeightWeightActivity heightweightactivity)
    {
        activity = heightweightactivity;
    }

    final HeightWeightActivity activity;
}
