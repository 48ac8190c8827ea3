/*
 * Contract for picker-backed entries: map a picker index into rank and back again.
 */
package jp.co.belnovan.android.ikulog.options;

public abstract class OptionBase extends NumberEntry {

    public abstract void setLevel(int level);

    public abstract String[] getLabels();

    public abstract int getIndex();
}
