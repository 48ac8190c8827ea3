/*
 * Shows the inherited rank as a plain decimal string, so 120 becomes "120".
 */
package jp.co.belnovan.android.ikulog.options;

import jp.co.belnovan.android.ikulog.model.BaseEntry;

public class NumberEntry extends BaseEntry {

    @Override
    public String getExtraLabel() {
        return String.valueOf(rank);
    }
}
