/*
 * Stores a volume in millilitres in rank, picked in 10 ml steps from 0 to 500 ml.
 */
package jp.co.belnovan.android.ikulog.options;

public final class VolumeInMl extends OptionBase {

    @Override
    public final void setLevel(int level) {
        // Level 12 gives 120, shown as 120ml. Level 0 gives rank 0, which getIndex reports as -1,
        // the same as unset.
        rank = (level * 10 + 0);
    }

    @Override
    public final int getIndex() {
        return (rank == 0 ? -1 : (rank / 10 + 0));
    }

    @Override
    public final String getExtraLabel() {
        return rank + "ml";
    }

    @Override
    public final String[] getLabels() {
        String[] labels = new String[51];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = String.valueOf(i * 10 + 0 + "ml");
        }
        return labels;
    }
}
