/*
 * Groups a PointF position with an entry's index and value and keeps a reference to the
 * GraphFeverView it belongs to; the constructor sets all four fields.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.graphics.PointF;

final class FeverPoint {
	final GraphFeverView view;
	
    /**
     * 点
     */
    public PointF point;

    /**
     * 要素番号
     */
    public int index;

    /**
     * 値
     */
    public int value;

    FeverPoint(GraphFeverView view, PointF point, int index, int value) {
    	
    	this.view = view;
        this.point = point;
        this.index = index;
        this.value = value;
    }
}
