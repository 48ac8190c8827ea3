/*
 * Builds picker labels for a run of consecutive minutes starting at the entry's own time. It also
 * describes how long before that time the first record in the prior 24 hours was logged. getLabels
 * caches the hour and minute that setLevel adds the chosen offset to, so getLabels must run before
 * setLevel or the offset counts from minute 0.
 */
package jp.co.belnovan.android.ikulog.options;

import java.util.Calendar;
import java.util.Iterator;

import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.ui.SettingFragment;
import jp.co.belnovan.android.ikulog.util.AppState;

public final class ElapsedTimeOption extends OptionBase {

    private int hour = 0;
    private int minute = 0;

    @Override
    public final void setLevel(int level) {
        rank = (minute + level);
    }

    @Override
    public final int getIndex() {
        return -1;
    }

    @Override
    public final String getExtraLabel() {
        // この日時から、1日前までに前回入力があるか
        Calendar fromCalendar = (Calendar) getDateCalendar().clone();
        fromCalendar.add(Calendar.HOUR_OF_DAY, -24);
        fromCalendar.add(Calendar.SECOND, 1); // フロム時刻はその秒を含まない
        Calendar toCalendar = (Calendar) getDateCalendar().clone();
        toCalendar.add(Calendar.SECOND, -1); // トゥ時刻はその秒を含まない
        // 前記間隔のレコードを取得
        Iterator<BaseEntry> itr = SickNoteDatabase.getInstance()
                .getSealDataDescending(AppState.getSelectedChildId(), fromCalendar, toCalendar).iterator();
        // 先頭のみ処理する
        String last = null;
        if (itr.hasNext()) {
            BaseEntry entry = itr.next();
            // 時間差を算出し、表現を得る
            long diff = getDateCalendar().getTimeInMillis() - entry.getDateCalendar().getTimeInMillis();
            // Gives whole hours, then the leftover minutes without padding, so a gap of 3,900,000
            // ms gives 1h5.
            last = diff / 1000 / 60 / 60 + "h" + diff / 1000 / 60 % 60; // 1h10
        }

        return last;
    }

    @Override
    public final String[] getLabels() {
        // 次の1時間を対象にする
        Calendar cal = getDateCalendar();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        int period = SettingFragment.timelinePeriod; // 表示する"分"の間隔[分]
        // timelinePeriod must be nonzero, and a value above 60 yields an empty array. Labels step
        // one minute each and wrap past midnight, so at 23:59 they read 23:59, 00:00, 00:01.
        int repeat = 60 / period; // 1時間に該当する回数 = 1時間に表示する"分"の数
        String[] labels = new String[repeat];
        for (int i = 0; i < repeat; ++i) {
            labels[i] = String.format("%1$02d:%2$02d", (hour + (minute + i) / 60) % 24, (minute + i) % 60);
        }
        return labels;
    }
}
