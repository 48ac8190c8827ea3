/*
 * Stores a 1-based choice among five nose symptom labels in rank, with 0 meaning unset. An
 * in-range rank is always positive, so getExtraText shows every valid label in red while
 * getExtraLabel returns it plain; ranks outside 1 to 5 give null.
 */
package jp.co.belnovan.android.ikulog.options;

public final class NoseSymptom extends OptionBase {

    private static final String[] LABELS = {
            "鼻づまり",
            "鼻水透明",
            "鼻水黄緑",
            "鼻水白",
            "鼻血"
    };

    public static final int MAX_LEVEL = LABELS.length;

    @Override
    public final void setLevel(int level) {
        // Index 0 becomes rank 1, and getIndex maps rank 0 to -1.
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
        return (rank <= 0 || rank > MAX_LEVEL) ?
                null : rank > 0 ?
                "<font color='#ff0000'>" + LABELS[rank - 1] + "</font>" :
                LABELS[rank - 1];

    }

    @Override
    public final String getExtraLabel() {
        return (rank <= 0 || rank > MAX_LEVEL) ? null : LABELS[rank - 1];
    }

    @Override
    public final String[] getLabels() {
        return LABELS;
    }
}
