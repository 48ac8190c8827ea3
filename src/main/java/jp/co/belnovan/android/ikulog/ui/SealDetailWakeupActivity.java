/*
 * Shows the time since the most recent earlier seal entry for wakeup seals that are
 * ElapsedTimeOption instances. The search covers the 24 hours before the seal's time.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.Bundle;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.options.ElapsedTimeOption;
import jp.co.belnovan.android.ikulog.util.AppState;

public class SealDetailWakeupActivity extends SealDetailActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_seal_detail_wakeup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( sealData instanceof ElapsedTimeOption ) {
            ElapsedTimeOption elapsedTimeOption = (ElapsedTimeOption)sealData;
            // 経過時間の取得
            TextView elapsedText = (TextView)findViewById( R.id.txt_value );
            
    		// The window runs from the seal time minus 24 hours plus one second to the seal time
    		// minus one second, so an entry at exactly the seal's own time is excluded.
    		Calendar calendar = (Calendar) elapsedTimeOption.getDateCalendar().clone();
    		calendar.add(Calendar.HOUR_OF_DAY, -24);
    		calendar.add(Calendar.SECOND, 1);
    		Calendar calendarEnd = (Calendar) elapsedTimeOption.getDateCalendar().clone();
    		calendarEnd.add(Calendar.SECOND, -1);

    		List<BaseEntry> list = SickNoteDatabase.getInstance().getSealDataDescending(AppState.getSelectedChildId(), calendar, calendarEnd);
    		String calcStartTime = null;
    		// Results are descending, so the first entry is the latest; the loop stops after it.
    		// An empty list leaves the text null.
    		for( BaseEntry baseEntry : list ) {
    			long elapsed = elapsedTimeOption.getDateCalendar().getTimeInMillis() - baseEntry.getDateCalendar().getTimeInMillis();
    	        // For example, 9,000,000 ms gives 150 minutes, shown as 2時間30分.
    	        calcStartTime = (elapsed/1000/60/60) + "時間" + (elapsed/1000/60)%60 + "分";
    	        break;
    		}
    		elapsedText.setText(calcStartTime);
        }
	}
}
