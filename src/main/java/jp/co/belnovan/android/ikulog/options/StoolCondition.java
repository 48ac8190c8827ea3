/*
 * Stores a 1-based choice among five stool labels in rank, with 0 meaning unset; getExtraText
 * colours the later labels red.
 */
package jp.co.belnovan.android.ikulog.options;

public final class StoolCondition extends OptionBase {

    private static final String[] LABELS = {
            "ふつう",
            "かたい",
            "下痢",
            "水下痢",
            "変な色",
    };

    public static final int MAX_LEVEL = LABELS.length;

    @Override
    public final void setLevel(int level) {
        // Picker index 0 becomes rank 1, so getIndex returns -1 only for rank 0 and rank minus 1
        // otherwise.
        rank = level + 1;
    }

    @Override
    public final int getIndex() {
        return (rank == 0 ? -1 : (rank - 1));
    }

    @Override
    public final boolean hasHtmlText() {
        return true;
    }

    @Override
    public final String getExtraText() {
        // Ranks 1 and 2 appear plain. Rank 3 and above appear in red. Unset or out-of-range ranks give null.
        return (rank <= 0 || rank > MAX_LEVEL) ? null : (rank < 3) ? LABELS[rank - 1] : "<font color='#ff0000'>" + LABELS[rank - 1] + "</font>";
    }

    @Override
    public final String getExtraLabel() {
        // Returns plain text with the same 1 to 5 bound, so rank 3 yields 下痢.
        return (rank <= 0 || rank > MAX_LEVEL)
                ? null : LABELS[rank - 1];
    }

    @Override
    public final String[] getLabels() {
        return LABELS;
    }
}
