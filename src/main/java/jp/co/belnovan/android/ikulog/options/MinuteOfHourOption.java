/*
 * Builds picker labels for consecutive minutes from the entry's own time and stores the chosen
 * offset, added to the cached minute, in rank. getLabels fills that cache, so calling setLevel
 * first adds the offset to 0.
 */
package jp.co.belnovan.android.ikulog.options;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.ui.SettingFragment;

public final class MinuteOfHourOption extends OptionBase {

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
        return null;
    }

    @Override
    public final String[] getLabels() {
        // 次の1時間を対象にする
        Calendar cal = getDateCalendar();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        int period = SettingFragment.timelinePeriod; // 表示する"分"の間隔[分]
        // A period above 60 yields no labels, and a period of 0 throws on the division.
        int repeat = 60 / period; // 1時間に該当する回数 = 1時間に表示する"分"の数
        String[] labels = new String[repeat];
        for (int i = 0; i < repeat; ++i) {
            labels[i] = String.format("%1$02d:%2$02d", (hour + (minute + i) / 60) % 24, (minute + i) % 60);
        }
        return labels;
    }
}
