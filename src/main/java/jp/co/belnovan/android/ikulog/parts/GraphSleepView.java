/*
 * Draws one day as a vertical strip. Seven thin guide lines split the height into eighths. Each
 * SleepSegment is then filled as a band whose top and bottom come from its start and end, scaled
 * so that 24 × 60 × 60 maps to the full view height. segments is public and created empty in the
 * constructor.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

/**
 * 睡眠時間表示のグラフViewクラス
 *
 */
public class GraphSleepView extends View{
	
    //各面の描画オブジェクト
	private Paint sleepPaint = null;			//睡眠ブロック描画用
	private Paint gridPaint = null;				//ガイドライン描画
	private RectF rect = null;
	private float horizontalInset = 0;					//左右インデント値

	//睡眠の時間帯
	public ArrayList<SleepSegment> segments = null;
	
	//各種サイズ
	private DisplayMetrics metrics;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param attrs 属性IDセット
	 */
	public GraphSleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
        
        //描画オブジェクト生成
		//睡眠ブロック関係
        sleepPaint = new Paint();
        sleepPaint.setColor(Color.argb(255, 0x7d, 0x51, 0xe7));
        gridPaint = new Paint();
        gridPaint.setColor(Color.argb(255, 0xe6, 0xe6, 0xe6));
		rect = new RectF(0, 0, 0, 0);
		
		//各種値の設定
        metrics = this.getResources().getDisplayMetrics();
        horizontalInset = 8 * metrics.scaledDensity;
        
        //時間帯リスト
        segments = new ArrayList<SleepSegment>();
	}

	/**
     * Viewの描画
     */
	@Override
	protected void onDraw(Canvas canvas) {
		int height = this.getHeight();
		int width = this.getWidth();
		
		//ガイドライン描画
    	for (int i =1; i < 8; i++ ) {
			// Computed with ints, so guides land on whole pixels; each guide is a rect 1 dp tall.
			float top = i * height / 8;
	    	float bottom = top + (float)(1 * metrics.scaledDensity);
	    	rect.set(0, top, width, bottom);
			canvas.drawRect(rect, gridPaint);
		}
    	
        //睡眠時間分の描画
    	if(segments.size() != 0){
        	for (SleepSegment seg : segments) {
        		float top = 0, bottom = 0;
        		// Worked example: height 800 and start 21600 give 21600 × 800 / 86400 = 200.
        		// Non-positive values snap to the top edge.
        		top = seg.start > 0 ? seg.start * height / (24 * 60 * 60) : 0;
        		bottom = seg.end > 0 ? seg.end * height / (24 * 60 * 60) : 0;
            	rect.set(horizontalInset, top, width - horizontalInset, bottom);
    			canvas.drawRect(rect, sleepPaint);
    		}
    	}
    	
		return;
	}
}
