package jp.co.belnovan.android.ikulog.widget;

import android.widget.CheckedTextView;

/**
 * Holds the view reference of one item; instances are made by the adapter.
 */
final class CheckedTextHolder {
    CheckedTextView checkedText;

    CheckedTextHolder() {
    }
}
