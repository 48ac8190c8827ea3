/*
 * Adds a tappable value and a unit label for an OptionBase entry. A tap opens showNurseDialog for
 * kind 2 and a single-choice list for other kinds; the chosen index is stored with setLevel, the
 * value text is redrawn through formatValue, and Save is enabled. The kind also sets the unit text
 * and whether the value spans the full width.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.options.OptionBase;

public class SealDetailPopActivity extends SealDetailActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_seal_detail_pop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_value)).setText(formatValue(sealData));
        final OptionBase option = (OptionBase) sealData;
        findViewById(R.id.txt_value).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // which is the index of the tapped choice; the dialog is dismissed before the
                // entry is changed and redisplayed.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        option.setLevel(which);
                        ((TextView) findViewById(R.id.txt_value)).setText(formatValue(sealData));
                        findViewById(R.id.btn_save).setEnabled(true);
                    }
                };

                // 看護区別の時はレイアウトを変える
                if (sealData.getKind() == 2) {
                    showNurseDialog(option, listener);
                } else {
                    // The current index is preselected, so the list opens on the stored value.
                    showSingleChoice(option.getKindLabel(), option.getLabels(), option.getIndex(), listener);
                }
            }
        });
        // 看護区別の時は値を横幅いっぱいにして単位を隠す
        if (sealData.getKind() == 2) {
            ((TextView) findViewById(R.id.txt_value)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) findViewById(R.id.txt_unit)).setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) findViewById(R.id.txt_unit);
            // Kinds with no case below get an empty unit.
            String unit = "";
            switch (sealData.getKind()) {
                case 1:
                    unit = "℃";
                    break;
                case 2:
                    unit = "分";
                    break;
                case 3:
                    unit = "ml";
                    break;
                case 7:
                    unit = "ml";
                    break;
                case 37:
                    unit = "ml";
                    break;
            }
            tv.setText(unit);
        }
    }

    /**
     * Static and package-private, so it can be called without an activity instance. For kind 1,
     * rank is read as tenths: 375 shows "37.5" and 370 shows "37.0". Kinds 2, 24 and 39 show
     * getExtraLabel, and all other kinds show rank as a plain integer.
     */
    static String formatValue(BaseEntry sealData) {
        if (sealData.getKind() == 1) {
            return String.valueOf(sealData.rank / 10.0);
        } else if (sealData.getKind() == 24) {
            return sealData.getExtraLabel();
        } else if (sealData.getKind() == 2) {
            return sealData.getExtraLabel();
        } else if (sealData.getKind() == 39) {
            return sealData.getExtraLabel();
        } else {
            return String.valueOf(sealData.rank);
        }
    }
}
