/*
 * Shows the inherited label field unchanged as its extra label text.
 */
package jp.co.belnovan.android.ikulog.options;

import jp.co.belnovan.android.ikulog.model.BaseEntry;

public final class NoteSeal extends BaseEntry {

    @Override
    public final String getExtraLabel() {
        return label;
    }
}
