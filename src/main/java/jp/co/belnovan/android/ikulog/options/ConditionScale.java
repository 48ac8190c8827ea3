/*
 * Stores a 1-based choice among four condition labels in rank, with 0 meaning unset; the HTML text
 * shows the two worst labels in red.
 */
package jp.co.belnovan.android.ikulog.options;

public final class ConditionScale extends OptionBase {

    private static final String[] LABELS = {
            "よい",
            "ふつう",
            "少し悪い",
            "悪い",
    };

    public static final int MAX_LEVEL = LABELS.length;

    @Override
    public final void setLevel(int level) {
        // Picker index 0 becomes rank 1, which keeps rank 0 free for unset; getIndex reports rank
        // 0 as -1.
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
        return (rank <= 0 || rank > MAX_LEVEL)
                ? null : (rank >= 3) ? "<font color='#ff0000'>" + LABELS[rank - 1] + "</font>" : LABELS[rank - 1];
    }

    @Override
    public final String getExtraLabel() {
        return (rank <= 0 || rank > MAX_LEVEL)
                ? null : LABELS[rank - 1];
    }

    @Override
    public final String[] getLabels() {
        return LABELS;
    }
}
