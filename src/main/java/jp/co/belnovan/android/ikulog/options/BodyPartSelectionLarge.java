/*
 * Supplies fifteen body-part labels to BitmaskOption, with bit i of rank selecting LABELS[i]; bit
 * 13 here selects 関節, so rank 8192 reads as 関節.
 */
package jp.co.belnovan.android.ikulog.options;

public final class BodyPartSelectionLarge extends BitmaskOption {

    private static final String[] LABELS = {
            "全身",
            "頭",
            "顔",
            "首",
            "口の中",
            "その他",
            "左腕",
            "おなか",
            "右腕",
            "左手",
            "背中",
            "右手",
            "左足",
            "関節",
            "右足",
    };

    @Override
    public final String[] getLabels() {
        return LABELS;
    }
}
