/*
 * Holds a temperature in rank as tenths of a degree, offered as 61 picker steps from 35.0℃ to
 * 41.0℃ and shown in red from 37.5℃ upward.
 */
package jp.co.belnovan.android.ikulog.options;

public final class BodyTemperature extends OptionBase {

    // 37.5℃以上は強調表示
    public static String formatTemperature(int s) {
        return (s >= 375) ? "<font color='#ff0000'>" + s / 10d + "℃</font>"
                : s / 10d + "℃";
    }

    public boolean selectable = true;

    @Override
    public final void setLevel(int level) {
        // Picker step 0 maps to 350, which is 35.0℃; getIndex subtracts 350 again and reports rank
        // 0 as unset (-1).
        rank = level + 350;
    }

    @Override
    public final int getIndex() {
        return (rank == 0 ? -1 : (rank - 350));
    }

    @Override
    public final boolean hasHtmlText() {
        return true;
    }

    @Override
    public final String getExtraText() {
        return formatTemperature(rank);
    }

    @Override
    public final String getExtraLabel() {
        return (rank / 10d) + "℃";
    }

    @Override
    public final String[] getLabels() {
        String[] labels = new String[61];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = String.valueOf((i + 350) / 10d) + "℃";
        }
        return labels;
    }
}
