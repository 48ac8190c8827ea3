/*
 * Supplies fifteen body-part labels to BitmaskOption in its own order, with bit i of rank
 * selecting LABELS[i], so rank 1 reads as 頭 and rank 8 as 左腕.
 */
package jp.co.belnovan.android.ikulog.options;

public final class BodyPartSelectionSmall extends BitmaskOption {

    private static final String[] LABELS = {
            "頭",
            "顔",
            "首",
            "左腕",
            "口の中",
            "右腕",
            "左手",
            "おなか",
            "右手",
            "左足",
            "背中",
            "右足",
            "左ひざ",
            "その他",
            "右ひざ",
    };

    @Override
    public final String[] getLabels() {
        return LABELS;
    }
}
