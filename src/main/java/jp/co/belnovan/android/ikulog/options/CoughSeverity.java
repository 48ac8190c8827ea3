/*
 * Stores a 1-based choice among eight cough labels in rank, with 0 meaning unset. Within range the
 * rank is always positive, so the HTML text puts every valid label in red; ranks outside 1 to 8
 * give null from both text methods.
 */
package jp.co.belnovan.android.ikulog.options;

public final class CoughSeverity extends OptionBase {

    private static final String[] LABELS = {
            "軽い",
            "中程度",
            "ひどい",
            "ゼロゼロ",
            "ヒュー",
            "ゼイゼイ",
            "コンコン",
            "痰まじり"
    };

    public static final int MAX_LEVEL = LABELS.length;

    @Override
    public final void setLevel(int level) {
        // Index 0 becomes rank 1, and getIndex undoes this, returning -1 for rank 0.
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

    @Override
    public final String getExtraText() {
        return (rank <= 0 || rank > MAX_LEVEL) ? null :
                (rank > 0 ? "<font color='#ff0000'>" + LABELS[rank - 1] + "</font>" : LABELS[rank - 1]);
    }

    @Override
    public final String getExtraLabel() {
        return (rank <= 0 || rank > MAX_LEVEL) ?
                null : LABELS[rank - 1];
    }

    @Override
    public final String[] getLabels() {
        return LABELS;
    }
}
