/*
 * Holds a whole number of minutes in rank, picked from 0 to 30, and labels it with a side chosen
 * by the inherited priority field.
 */
package jp.co.belnovan.android.ikulog.options;

public final class DurationMinutes extends OptionBase {

    @Override
    public final void setLevel(int level) {
        rank = level + 0;
    }

    @Override
    public final int getIndex() {
        // Picking 0 minutes stores rank 0, which reads back as -1, the same as unset.
        return (rank == 0 ? -1 : rank + 0);
    }

    @Override
    public final String getExtraLabel() {
        String leftRight;
        // Priority 1 gives 右, 2 gives 左 and any other value gives 左＆右; rank 15 with priority 2
        // yields 15分（左）.
        switch (priority) {
            case 1:
                leftRight = "右";
                break;
            case 2:
                leftRight = "左";
                break;
            default:
                leftRight = "左＆右";
                break;
        }
        return rank + "分（" + leftRight + "）";
    }

    @Override
    public final String[] getLabels() {
        String[] labels = new String[31];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = String.valueOf(i + 0) + "分";
        }
        return labels;
    }
}
