/*
 * First screen of the WM member registration flow. It shows an explanation and reports the screen
 * to analytics as a non-member view. Next starts ActivityRegistUser with request code 1. When that
 * screen returns RESULT_OK, this one passes the same result up and closes, so a completed
 * registration unwinds the whole chain. Cancel closes only this screen.
 */
package jp.co.belnovan.android.ikulog.wm.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;

public class ActivityRegistStart extends BaseRegistActivity
  implements View.OnClickListener
{
  private Button nextButton = null;
  private Button cancelButton = null;

  @Override
  protected final String getScreenName() {
    return "WM説明画面";
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    case 1:
      // -1 is RESULT_OK. Any other code, such as the cancel code left by the back key, keeps this
      // screen open.
      if (resultCode == -1)
      {
        setResult(resultCode);
        finish();
      }
      break;
    }
  }

  @Override
  public void onClick(View view) {
    if (view.equals(nextButton))
    {
      Intent intent = new Intent(this, ActivityRegistUser.class);
      startActivityForResult(intent, 1);
    } else if (view.equals(cancelButton))
    {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_registuser_start);
    this.nextButton = ((Button)findViewById(R.id.btn_next));
    this.cancelButton = ((Button)findViewById(R.id.btn_cancel));

    this.nextButton.setOnClickListener(this);
    this.cancelButton.setOnClickListener(this);

    this.registForm = null;
    
    AnalyticsTracker.sendDimensions(getScreenName(), "非会員", null);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }
}
