/*
 * Switches the timeline period between 30 and 15 when the unlocked timeline row is tapped, and
 * keeps the stored share pref, SettingFragment.timelinePeriod and the toggle image with its tag in
 * step.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

final class TimelineToggleListener implements View.OnClickListener {
    final SettingFragment outer;
    final PrefsStore prefs;

    TimelineToggleListener(SettingFragment f, PrefsStore p) {
        this.outer = f;
        this.prefs = p;
    }

    @Override
    public final void onClick(View v) {
        // v is the timeline_select row, so the lookups search within that row. Taps do nothing
        // until the checkbox has been checked by a share or by a stored non-zero period.
        if (((CheckBox) v.findViewById(R.id.share_check)).isChecked()) {
            final ImageView toggle = (ImageView) v.findViewById(R.id.timeline_toggle);
            Object tag = toggle.getTag();
            // The tag holds the image onCreateView or the last click showed; with none, 15 is chosen.
            final int tint = tag == null ? -1 : Integer.parseInt(tag.toString());
            // For example, when toggle_r (15) is showing, a tap saves 30, sets timelinePeriod to 2
            // and shows toggle_l; the next tap goes back to 15 and 4.
            if (tint == R.drawable.bt_setting_toggle_r) {
                SettingFragment.timelinePeriod = 2;
                prefs.setShare(30);
                ((ImageView) v.findViewById(R.id.timeline_toggle)).setImageResource(R.drawable.bt_setting_toggle_l);
                toggle.setTag(R.drawable.bt_setting_toggle_l);
            } else {
                SettingFragment.timelinePeriod = 4;
                prefs.setShare(15);
                ((ImageView) v.findViewById(R.id.timeline_toggle)).setImageResource(R.drawable.bt_setting_toggle_r);
                toggle.setTag(R.drawable.bt_setting_toggle_r);
            }
        }
    }
}
