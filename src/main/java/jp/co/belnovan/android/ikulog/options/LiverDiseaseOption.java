/*
 * Stores a 1-based choice among eleven vaccine labels in rank, with 0 meaning unset, and offers a
 * shorter label for the same choice through getAltLabel.
 */
package jp.co.belnovan.android.ikulog.options;

public final class LiverDiseaseOption extends OptionBase {

    private static final String[] LABELS = {
            "Ｂ型肝炎",
            "ロタウイルス",
            "ヒブ",
            "小児用肺炎球菌",
            "四種混合",
            "ＢＣＧ",
            "ＭＲ",
            "みずぼうそう",
            "おたふくかぜ",
            "日本脳炎",
            "インフルエンザ"
    };

    /**
     * Runs parallel to LABELS, so entry k must be the short form of LABELS[k]. It needs at least
     * COUNT entries, because getAltLabel indexes it up to that bound.
     */
    private static final String[] ALT_LABELS = {
            "Ｂ型肝炎",
            "ロタ",
            "ヒブ",
            "肺炎球菌",
            "四種混合",
            "ＢＣＧ",
            "ＭＲ",
            "水痘",
            "おたふく",
            "日本脳炎",
            "インフル"
    };

    public static final int COUNT = LABELS.length;

    @Override
    public final void setLevel(int level) {
        // Index 0 becomes rank 1, and getIndex maps rank 0 to -1.
        rank = level + 1;
    }

    @Override
    public final int getIndex() {
        return (rank == 0 ? -1 : (rank - 1));
    }

    @Override
    public final String getExtraLabel() {
        return (rank <= 0 || rank > COUNT)
                ? null : LABELS[rank - 1];
    }

    @Override
    public final String[] getLabels() {
        return LABELS;
    }

    public final String getAltLabel() {
        return (rank <= 0 || rank > COUNT)
                ? null : ALT_LABELS[rank - 1];
    }

}
