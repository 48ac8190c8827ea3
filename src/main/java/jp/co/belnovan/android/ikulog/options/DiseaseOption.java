/*
 * Stores a 1-based choice among 32 illness labels in rank, with 0 meaning unset. The static
 * getCode maps a 1-based index to a code string.
 */
package jp.co.belnovan.android.ikulog.options;

public final class DiseaseOption extends OptionBase {

    private static final String[] LABELS = {
            "かぜ症候群",
            "気管支炎・急性気管支炎",
            "咽頭炎（のどかぜ）、扁桃炎",
            "クループ",
            "インフルエンザ",
            "RSウイルス感染症",
            "肺炎・マイコプラズマ肺炎",
            "細気管支炎",
            "プール熱（咽頭結膜熱）",
            "細菌性胃腸炎",
            "ウイルス性胃腸炎（ロタ、ノロ等）",
            "その他の胃腸炎",
            "中耳炎",
            "外耳炎",
            "結膜炎",
            "副鼻腔炎（蓄膿症）",
            "手足口病",
            "ヘルパンギーナ",
            "じんましん",
            "溶連菌感染症",
            "突発性発疹",
            "水ぼうそう（水痘）",
            "はしか（麻疹）",
            "風しん（三日ばしか）",
            "おたふくかぜ（流行性耳下線炎）",
            "りんご病（伝染性紅斑）",
            "日射病、熱射病",
            "尿路感染症",
            "川崎病",
            "百日ぜき",
            "腸重積",
            "その他"
    };

    /**
     * Read only by getCode, which indexes it by position: entry k-1 belongs to index k, so
     * reordering entries changes the code returned for existing indexes.
     */
    private static final String[] CODES = {
            "dhq-6721", "dhq-6722", "dhq-6723", "dhq-6724", "dhq-6725",
            "dhq-6726", "dhq-6727", "dhq-6728", "dhq-6729", "dhq-6730",
            "dhq-6731", "dhq-6732", "dhq-6733", "dhq-6734", "dhq-6735",
            "dhq-6736", "dhq-6737", "dhq-6738", "dhq-6739", "dhq-6740",
            "dhq-6741", "dhq-6742", "dhq-6743", "dhq-6744", "dhq-6745",
            "dhq-6746", "dhq-6747", "dhq-6748", "dhq-6749", "dhq-6750",
            "dhq-6751", "dhq-9999", "dhq-6752", "dhq-6753", "dhq-6754",
            "dhq-6755"
    };

    public static final int[] LEVEL_VALUES = {21, 23, 24, 25, 22, 29, 31, 7};

    /**
     * Accepts 1 to COUNT, so index 1 returns CODES[0]. Zero, negative values and anything above 32
     * return the fixed fallback string. CODES holds more entries than COUNT, so the later entries
     * are never reached through this method.
     */
    public static String getCode(int index) {
        return (index > 0 && index <= COUNT) ? CODES[index - 1] : "dhq-9999";
    }

    public static final int COUNT = LABELS.length;

    @Override
    public final void setLevel(int level) {
        // Picker index 0 becomes rank 1; getExtraLabel and getIndex both subtract 1 again.
        rank = level + 1;
    }

    @Override
    public final int getIndex() {
        return (rank == 0 ? -1 : (rank - 1));
    }

    @Override
    public final String getExtraLabel() {
        return (rank <= 0 || rank > COUNT) ?
                null : LABELS[rank - 1];
    }

    @Override
    public final String[] getLabels() {
        return LABELS;
    }
}
