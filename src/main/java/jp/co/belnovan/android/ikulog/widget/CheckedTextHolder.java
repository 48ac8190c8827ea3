package jp.co.belnovan.android.ikulog.widget;

import android.widget.CheckedTextView;

/**
 * Holds the view reference of one item; instances can only be made inside this class.
 */
final class CheckedTextHolder {
    CheckedTextView checkedText;

    private CheckedTextHolder() {
    }
}
