/*
 * Maps the checked radio button in the nurse group to the entry's priority: left gives 2, right 1,
 * and left and right 0.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.widget.RadioGroup;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.BaseEntry;

final class NurseGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final BaseEntry nurseInfo;
    final RadioGroup group;

    final ImageCropFragment fragment;
    NurseGroupCheckListener(ImageCropFragment fragment, RadioGroup group, BaseEntry nurseInfo){
        this.fragment = fragment;
        this.group = group;
        this.nurseInfo = nurseInfo;
    }

    @Override
    public final void onCheckedChanged(RadioGroup r, int checkedId) {
        // Events from any other group are ignored; an unknown id, or -1 when the check is cleared,
        // leaves priority unchanged.
        if(group == r){
            switch(checkedId){
                case R.id.nurse_left:
                    nurseInfo.priority = 2;
                    break;
                case R.id.nurse_right:
                    nurseInfo.priority = 1;
                    break;
                case R.id.nurse_left_and_right:
                    nurseInfo.priority = 0;
                    break;
                default:
                    break;
            }
        }
    }
}
