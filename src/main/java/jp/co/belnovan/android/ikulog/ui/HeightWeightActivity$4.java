/*
 * Text watcher shared by the height and weight fields. After any edit it enables the register
 * button, even if the edit left both fields empty, because saveRecord rejects that case with an
 * error.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.text.Editable;
import android.text.TextWatcher;

import jp.co.belnovan.android.ikulog.R;

final class HeightWeightActivity$4 implements TextWatcher {

    @Override
    public final void afterTextChanged(Editable s) {
        activity.findViewById(R.id.btn_regist).setEnabled(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    HeightWeightActivity$4(HeightWeightActivity heightweightactivity) {
        activity = heightweightactivity;
    }

    final HeightWeightActivity activity;
}
