/*
 * Tutorial screen whose start button marks this tutorial as seen by setting bit 2 in the init
 * state stored in PrefsStore, then closes.
 */
package jp.co.belnovan.android.ikulog.startup;

import android.os.Bundle;
import android.view.View;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

public class TutorialConsultActivity extends ImagePickerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial_consult);
		
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				PrefsStore prefs = new PrefsStore(TutorialConsultActivity.this);
				int initState = prefs.getInitStat();
				// OR keeps the other flags, e.g. 1 becomes 3, and repeated taps leave the value
				// unchanged.
				initState = initState | 2;
				prefs.putInitState(initState);
				
				finish();
			}
    	});
	}

}
