package jp.co.belnovan.android.ikulog.widget;

import android.widget.CheckedTextView;

/**
 * ViewHolder(ChoiceAdapter用)
 */
final class ChoiceViewHolder {
    /** チェックテキスト */
    CheckedTextView checkedText;
}
