/*
 * Treats each bit of the inherited rank as a flag for the subclass label at the same index. The
 * display methods collapse two or more set bits into one combined label, red in the HTML form,
 * while joinLabels lists every set label.
 */
package jp.co.belnovan.android.ikulog.options;

public abstract class BitmaskOption extends NumberEntry {

    public abstract String[] getLabels();

    @Override
    public final boolean hasHtmlText() {
        return true;
    }

    @Override
    public final String getExtraText() {
        return buildLabel(true);
    }

    @Override
    public final String getExtraLabel() {
        return buildLabel(false);
    }

    // rank の各ビットが選択された項目を表す。2つ以上選択されていれば「複数部位」とする
    private String buildLabel(boolean isColored) {
        String possibility = null;
        int count = 0;
        for (int i = 0; i < 32; ++i) {
            if ((rank & 1 << i) > 0) {
                possibility = isColored ? "<font color='#ff0000'>" + getLabels()[i] + "</font>" : getLabels()[i];
                ++count;
            }
            if (count >= 2) {
                possibility = isColored ? "<font color='#ff0000'>複数部位</font>" : "複数部位";
                break;
            }
        }
        return possibility;
    }

    /**
     * Joins the set labels in bit order with ・, so rank 5 gives labels[0]・labels[2]; returns null
     * when no bit is set.
     */
    public final String joinLabels() {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < 32; ++i) {
            if ((rank & 1 << i) > 0) {
                if (buff.length() != 0) {
                    buff.append("・");
                }
                buff.append(getLabels()[i]);
            }
        }
        return (buff.length() == 0) ? null : buff.toString();
    }
}
