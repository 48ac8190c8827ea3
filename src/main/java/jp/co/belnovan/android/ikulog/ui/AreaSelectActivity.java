/*
 * Screen where the user picks a prefecture and an area through two linked spinners. onCreate reads
 * the CMD extra as a mode. Mode 0 shows the next button with the spinners starting at 0, and any
 * other mode shows the save button with the spinners starting at the stored user values. The
 * button handlers do the saving, and onActivityResult passes a successful child registration back
 * to this screen's caller.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.parts.CascadingSpinners;

public class AreaSelectActivity extends ImagePickerActivity {
	
	CascadingSpinners areaSpinners = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_select);

		Bundle extras = getIntent().getExtras();
		// The launching Intent must carry extras, and an absent CMD key reads as 0, which is the
		// first-time mode.
		final int mode = extras.getInt("CMD");
		
		((TextView)this.findViewById(R.id.txt_title)).setText(R.string.select_area);
		
		areaSpinners = new CascadingSpinners(this, 
			(Spinner)this.findViewById(R.id.spn_pref), (Spinner)this.findViewById(R.id.spn_area));
			
		Event info = SickNoteDatabase.getInstance().getUserInfo();
		if (mode == 0) {
			// From Initiarために、保存ボタンを見せない。
			areaSpinners.bind(0, 0);
			this.findViewById(R.id.btn_save).setVisibility(View.GONE);
		} else {
			// From Settingために、次へボタンを見せない。
			areaSpinners.bind(info.prefecture, info.area);
			this.findViewById(R.id.btn_next).setVisibility(View.GONE);
			this.findViewById(R.id.txt_description).setVisibility(View.GONE);
		}
        
        // All three handlers are attached regardless of mode, but the hidden button cannot be
        // pressed.
        this.findViewById(R.id.btn_cancel).setOnClickListener(new AreaSelectActivity$1(this));
        
        this.findViewById(R.id.btn_save).setOnClickListener(new AreaSelectActivity$2(this));
        
        this.findViewById(R.id.btn_next).setOnClickListener(new AreaSelectActivity$3(this, mode));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 0 is handled, the child registration started by the next handler, and
		// other results are ignored.
		switch(requestCode) {
			case 0:
				if(resultCode == RESULT_OK){
					setResult(RESULT_OK, null);
					finish();
					return;
				}
		}
	}
	
	@Override
	protected final String getScreenName() {
		return "居住地情報画面";
	}
}
