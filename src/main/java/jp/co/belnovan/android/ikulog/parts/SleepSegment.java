/*
 * Holds one sleep interval as integer start and end values, both 0 after construction, tied to a
 * GraphSleepView.
 */
package jp.co.belnovan.android.ikulog.parts;

public final class SleepSegment {
    final GraphSleepView view;

    /**
     * 睡眠開始時間
     */
    public int start;     // 睡眠開始時間

    /**
     * 睡眠終了時間
     */
    public int end;       // 睡眠終了時間

    private SleepSegment(GraphSleepView view) {
    	this.view = view;
        start = 0;
        end = 0;
    }
    public SleepSegment(GraphSleepView view, byte b) {
        this(view);
    }
	
}
