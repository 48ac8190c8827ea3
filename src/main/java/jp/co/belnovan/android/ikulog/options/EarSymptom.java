/*
 * Stores a 1-based choice among four ear symptom labels in rank, with 0 meaning unset, and gives
 * plain or red HTML text through getExtraText.
 */
package jp.co.belnovan.android.ikulog.options;

public final class EarSymptom extends OptionBase {

    private static final String[] LABELS = {
            "耳だれ",
            "耳の痛み",
            "耳鳴り",
            "その他"
    };

    public static final int MAX_LEVEL = LABELS.length;

    @Override
    public final void setLevel(int level) {
        // Index 0 becomes rank 1, which leaves rank 0 for unset; getIndex turns rank 0 into -1 and
        // otherwise subtracts 1.
        rank = (level + 1);
    }

    @Override
    public final int getIndex() {
        return (rank == 0 ? -1 : (rank - 1));
    }

    @Override
    public final boolean hasHtmlText() {
        return true;
    }

    /**
     * Ranks 1 to 3 are highlighted in red. Rank 4 returns the last label without highlighting.
     * Unset or out-of-range ranks give null.
     */
    @Override
    public final String getExtraText() {
        // 最後の「その他」以外は強調表示
        return (rank <= 0 || rank > MAX_LEVEL) ? null : (rank <= MAX_LEVEL - 1) ?
                "<font color='#ff0000'>" + LABELS[rank - 1] + "</font>" :
                LABELS[rank - 1];

    }

    @Override
    public final String getExtraLabel() {
        // Uses the same range check as getExtraText but always returns plain text: rank 2 yields
        // 耳の痛み and rank 5 yields null.
        return (rank <= 0 || rank > MAX_LEVEL) ? null : LABELS[rank - 1];
    }

    @Override
    public final String[] getLabels() {
        return LABELS;
    }
}
