/*
 * Keeps an entry's priority in step with a three-way radio group as the checked button changes:
 * the right button stores 1, the left stores 2, and both stores 0.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.widget.RadioGroup;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.BaseEntry;

final class NurseRadioListener implements RadioGroup.OnCheckedChangeListener {
    final BaseEntry entry;
    final ImagePickerActivity activity;
    final RadioGroup group;

    NurseRadioListener(ImagePickerActivity activity, RadioGroup group, BaseEntry entry) {
        this.activity = activity;
        this.group = group;
        this.entry = entry;
    }
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Events from any other group are ignored, so the listener drives only the group it was
        // built with.
        if(group == radiogroup) {
            // An id outside the three known buttons leaves priority unchanged.
            switch (i) {
            case R.id.nurse_right:
                entry.priority = 1;
                break;
            case R.id.nurse_left:
                entry.priority = 2;
                break;
            case R.id.nurse_left_and_right:
                entry.priority = 0;
                break;
            }
        }
    }
}
