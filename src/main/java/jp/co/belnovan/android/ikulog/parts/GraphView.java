/*
 * Draws one amount as a rounded bar rising from the bottom, with its height proportional to amount
 * over maxAmount. The optional topImage is centered just above the bar, together with an "amount
 * ml" label. An amount of 0 draws nothing at all.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 量(ml)表示の棒グラフViewクラス
 *
 */
public class GraphView extends View{

    //各面の描画オブジェクト
    private float horizontalPadding = 10;
    private float cornerRadius = 5;
    public int maxAmount = 0;
    public int amount = 0;
    private Paint barPaint = null;
    private RectF barRect = null;
    public Bitmap topImage = null;
    private Paint labelPaint = new Paint();
    private DisplayMetrics metrics;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs 属性IDセット
     */
    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //描画オブジェクト生成
        barPaint = new Paint();
        barPaint.setColor(Color.argb(255, 0xfb, 0x5f, 0x84));
        barRect = new RectF(0, 0, 0, 0);
        labelPaint.setColor(0xFF53241F);
        metrics = this.getResources().getDisplayMetrics();
        labelPaint.setTextSize(12 * metrics.scaledDensity);

        horizontalPadding *= metrics.scaledDensity;
        cornerRadius *= metrics.scaledDensity;
    }

    /**
     * Viewの描画
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(amount == 0) return;

        int height = this.getHeight();
        int width = this.getWidth();
        int topImageHeight = 0;
        if(topImage != null)topImageHeight = topImage.getHeight();
        float barHeight = 0;
        // Integer arithmetic on the space left under the icon: height 200, icon 40, amount 80 and
        // maxAmount 160 give 160 × 80 / 160 = 80 px. A maxAmount of 0 leaves barHeight at 0, so
        // the icon and label sit at the bottom.
        if(maxAmount != 0) barHeight = (height - topImageHeight) * amount / maxAmount;

        //上部アイコン描画
    	if(topImage != null)canvas.drawBitmap(topImage, width / 2 - topImage.getWidth() / 2, height - barHeight - topImageHeight, null);

        //文字
    	String text = amount + "ml";
    	Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float labelHeight = (metrics.descent - metrics.ascent);
        float labelWidth = labelPaint.measureText(text);
    	// Centered horizontally, with the baseline one text height below the icon's top edge.
    	canvas.drawText(amount + "ml", width / 2 - labelWidth/ 2, height - barHeight - topImageHeight + labelHeight, labelPaint);
        
        //下からのバー描画
        barRect.set(horizontalPadding, (int)(height - barHeight), width - horizontalPadding, (int)height);
        // Corners use the density-scaled radius, and the bar is inset by horizontalPadding on both
        // sides.
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

        return;
    }
}
