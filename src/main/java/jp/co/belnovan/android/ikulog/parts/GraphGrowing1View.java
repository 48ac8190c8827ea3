/*
 * Draws a growth chart: a grid with an optional background bitmap, a height scale in cm and a
 * weight scale in kg on the left, an age axis below, and two polylines built from the Note list.
 * On each draw, onDraw first works out the grid rectangle (top, bottom, left, right) and the cell
 * sizes from the view size. It then draws the grid, scales and labels, and finally calls
 * drawHeightSeries and drawWeightSeries. Those two read the rectangle back from the fields, so
 * they give correct points only after that layout step. ageGroup selects one entry of every
 * six-entry table; child, records and image are public and read on each draw.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.Note;
import jp.co.belnovan.android.ikulog.model.Record;

/**
 * 成長カーブのグラフ描画用
 *
 */
public class GraphGrowing1View extends View{
	//全年齢グループのミリ秒
	private static final long[] periodMillis = {31536000000L, 31536000000L, 189216000000L, 189216000000L, 315360000000L, 315360000000L };  
	
	//プロット点の円半径
	private static float pointRadius = 3;
	
	//グラフ領域の余白と位置
	public float padding = 10;
	/**
	 * The grid rectangle in pixels. These fields are public, but onDraw overwrites all four on
	 * every draw, so values set from outside are replaced at the next draw.
	 */
	public float top = 0;
	public float bottom = 0;
	public float left = 0;
	public float right = 0;
	/**
	 * bottomFactor 9 keeps 8/9 of the padded height for the grid and leaves the rest for the age
	 * axis. leftFactor 5 reserves one fifth of the padded width on the left for the two scales.
	 */
	public float bottomFactor = 9;
	public float leftFactor = 5;
	
	//身長・体重グラフ用データ群
	private float[] minValues = new float[]{20, 20, -20, -20, 0, 0}; //Yの最小値
	/**
	 * Height scale in cm per ageGroup: the grid's top edge is maxValues and its bottom edge is
	 * minValues. Group 0 therefore spreads 60 cm over 12 rows, 5 cm per row, which matches the 5
	 * cm steps of the cm labels. Index pairs (0,1), (2,3) and (4,5) hold equal values in these
	 * tables.
	 */
	private float[] maxValues = new float[]{80, 80, 130, 130, 150, 150}; //Yの最大値
	/**
	 * Weight scale in kg per ageGroup, used by drawWeightSeries: ageLimits is the value at the
	 * grid's top edge and stepValues the value at its bottom edge. Group 0 therefore spreads 12 kg
	 * over 12 rows, 1 kg per row.
	 */
	private float[] stepValues = new float[]{2, 2, 2, 2, 2, 2}; //体重の最小値
	private float[] ageLimits = new float[]{14, 14, 32, 32, 62, 62}; //体重の最大値
	
	//格子のセル数
	private int[] verticalGridCounts = new int[]{12, 12, 12, 12, 10, 10}; //横方向のセル数
	/**
	 * Row counts per ageGroup. Together with verticalGridCounts (columns) they set cellHeight and
	 * cellWidth in onDraw, and the series code relies on rows × cellHeight equalling the grid
	 * height.
	 */
	private int[] horizontalGridCounts = new int[]{12, 12, 15, 15, 15, 15 }; //縦方向のセル数

	//年齢モード別の画像リソースID群
	public int[] iconResIds = new int[]{ R.drawable.graph_m_0_1, R.drawable.graph_f_0_1,
			R.drawable.graph_m_0_6, R.drawable.graph_f_0_6,
			R.drawable.graph_m_0_10, R.drawable.graph_f_0_10 };

    /**
     * Recomputed at the start of every onDraw; both are zero before the first draw.
     */
    private float cellHeight = 0f; //セル高さ(px単位)
    private float cellWidth = 0f; //セル幅(px単位)

    /**
     * Colors and stroke widths are set in initialize, scaled by the display's scaledDensity.
     */
    private Paint pointPaint = new Paint();
    private Paint gridPaint = new Paint();
    private Paint weightAxisPaint = new Paint();
    private Paint heightAxisPaint = new Paint();
    private Paint seriesPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint labelPaint = new Paint();

    //イメージ
    public Bitmap image = null;
    /**
     * Rebuilt on each draw from image at the current grid size.
     */
    private Bitmap scaledImage = null;
    private Bitmap triangleImage = null;
    private Context context;
    
    /**
     * Used for density scaling. Inside onDraw's axis blocks it is shadowed by a local
     * Paint.FontMetrics also named metrics.
     */
    private DisplayMetrics metrics;
    
    //グラフデータ
	public Record child;
	/**
	 * Measurements to plot, joined in list order, so the line runs left to right only if the list
	 * is in date order. A zero height or weight marks that value as absent. When records is
	 * non-null, child must be non-null too, because its date is the x origin.
	 */
	public List<Note> records;
	
    //グラフ年齢モード
    public int ageGroup = 1;

    /**
     * コンストラクタ
     *
     * @param context
     */
    public GraphGrowing1View(Context context){
        super(context);
        // initialize reaches resources through getResources and does not use context. context is
        // assigned afterwards and used later by onDraw for the age-unit string.
        initialize();
        this.context = context;
    }

    /**
     * コンストラクタ
     *
     * @param context
     * @param attrs
     */
    public GraphGrowing1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        this.context = context;
    }

    /**
     * コンストラクタ
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public GraphGrowing1View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        this.context = context;
    }
	
    /**
     * 初期化処理
     */
    private void initialize(){
        
    	// 各種の外観定義
        metrics = this.getResources().getDisplayMetrics();
        gridPaint.setColor(0xFFDDDDDD);
        gridPaint.setStrokeWidth(1f * metrics.scaledDensity);
        weightAxisPaint.setColor(0xFFFF4F85);
        weightAxisPaint.setStrokeWidth(1f * metrics.scaledDensity);
        heightAxisPaint.setColor(0XFFFFC424);
        heightAxisPaint.setStrokeWidth(1f * metrics.scaledDensity);
        seriesPaint.setColor(0XFF00CEC7);
        seriesPaint.setStrokeWidth(1f * metrics.scaledDensity);
        linePaint.setColor(0XFF5798FB);
        linePaint.setStrokeWidth(1f * metrics.scaledDensity);
        labelPaint.setColor(0xFF4D4D4D);
        labelPaint.setTextSize(12 * metrics.scaledDensity);
        pointPaint.setColor(0xFF4D4D4D);
        // pointRadius is static, so each new instance overwrites the radius used by every
        // instance's drawPolyline.
        pointRadius = 2 * metrics.scaledDensity;
        // Scales the field's default of 10 once per instance, turning it into pixels.
        padding *= metrics.scaledDensity;
        
        triangleImage = BitmapFactory.decodeResource( this.getResources(),
        		R.drawable.graph_triangle );
    }

    
    /**
     * 体重のグラフ描画
     */
    private void drawWeightSeries(Canvas canvas)
    {
    	//記録群を座標に変換
    	if(records == null) return;
        float top = this.top;
        // Rebuilds bottom from rows × cellHeight, which equals the this.bottom value set by
        // onDraw.
        float bottom = cellHeight * horizontalGridCounts[ageGroup] + top;
        float width = right - left;
        float height = bottom - top;
        float x, y;
        
        // Record dates are measured from the child's birth date, so x = 0 is the left edge of the
        // grid.
        final long dayTime = child.getDate().getTime().getTime();
        List<PointF> corrects = new ArrayList<PointF>();
        for(int i = 0; i < records.size(); i++)
        {
        	Note note = records.get(i);
        	if(note.weight == 0) continue;
        	// The period for the group spans the full grid width; for example, a record half a
        	// year after birth in group 0 gives x = 0.5 * width. Earlier records give
        	// negative x.
        	x = (float)(note.getDate().getTime().getTime() - dayTime) / periodMillis[ageGroup] * width;
        	// Weight is divided by 1000 for the kg scale. Anything above ageLimits is clamped to
        	// 0, which is the grid's top edge.
        	float temp = (float)note.weight / 1000;
        	float weight = (ageLimits[ageGroup] < temp ? 0 : ( ageLimits[ageGroup] - temp ));
        	float d = ageLimits[ageGroup] - stepValues[ageGroup]; 
        	// Worked example for group 0: 8000 gives 8 kg, 14 − 8 = 6, d = 14 − 2 = 12, so y = 0.5
        	// × height, the middle row line. Values under stepValues land below the grid.
        	y = (weight / d) * height;
        	PointF point = new PointF(x + left, y + top);
        	corrects.add(point);
        }

    	// The weight line uses linePaint and the height line uses seriesPaint; both draw their
    	// dots with pointPaint.
    	drawPolyline(canvas, corrects, pointPaint, linePaint );

    }
    
    /**
     * An empty list draws nothing and a single point draws one dot. Otherwise each neighbouring
     * pair draws a segment plus both end dots, so inner points get their dot drawn twice. The
     * method is static and reads the shared static pointRadius.
     */
    private static void drawPolyline( Canvas canvas, List<PointF> points, Paint pointPaint, Paint linePaint )
    {
    	//１点の場合
    	if(points.size() == 1 )
    	{
    		canvas.drawCircle(points.get(0).x, points.get(0).y, pointRadius, pointPaint);
    		return;
    	}
    	
    	for(int i = 0; i < points.size(); i++)
    	{
    		// Only pairs are drawn; the last index has no successor and ends the loop.
    		if(points.size() > i + 1 )
        	{
    			canvas.drawLine( 
            		points.get(i).x, points.get(i).y, 
            		points.get(i + 1).x, points.get(i + 1).y, linePaint );
    			canvas.drawCircle(points.get(i).x, points.get(i).y, pointRadius, pointPaint);
    			canvas.drawCircle(points.get(i + 1).x, points.get(i + 1).y, pointRadius, pointPaint);
        	}
    		else
    		{
    			break;
    		}
    	}
    	return;
    }
    
    /**
     * Viewの描画
     */
	@Override
	protected void onDraw(Canvas canvas) {
		float y0 = 0, y1 = 0;	//Y軸線の始点と終点
		
		int height = this.getHeight();
		int width = this.getWidth();
		
		// Layout worked example: height 910 and padding 10 give temp 890 and bottom 10 + 890 −
		// 98.9 ≈ 801. Width 520 gives right 510 and left 10 + 500 / 5 = 110.
		float temp = height - (padding + padding);
		float  grapHeight = padding + temp - temp / bottomFactor;
		float topPadding2 = padding;
		float  graphWidth = (width - (padding + padding)) + padding;
		float leftPadding2 = padding + (width - (padding + padding)) / leftFactor;
		
        //各種セルサイズ計算
		top = topPadding2;
		bottom = grapHeight;
		left = leftPadding2;
		right = graphWidth;
        // Cell sizes depend on ageGroup, so a change to ageGroup takes effect on the next draw.
        cellHeight = (bottom - top) / horizontalGridCounts[ageGroup];  //セル高さ
        cellWidth = (right - left) / verticalGridCounts[ageGroup];  //セル幅
        
		//Bitmapの描画
        scaledImage = null;
        if (null != image) {
        	// A new scaled copy is made on each draw so the bitmap fills the current grid
        	// rectangle exactly.
        	scaledImage = Bitmap.createScaledBitmap(image, 
        			(int)(right - left), (int)(bottom - top), true);
        }
        if (null != scaledImage) {
        	canvas.drawBitmap(scaledImage, left, top, null);
        }
		
        //格子線描画(縦軸)
        for (int index = 0; index < verticalGridCounts[ageGroup] + 1; index++) {
            final float x = left + cellWidth * index;
            canvas.drawLine(x, top, x, bottom, gridPaint);
        }
        
        //格子線描画(横軸)
        for (int index = 0; index < horizontalGridCounts[ageGroup] + 1; index++) {
            final float y = top + cellHeight * index;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        
        //Y軸(身長)描画
    	{
			// Height scale: labels count down from startTop by cellValues. Group 0 gives 80, 75 …
			// 40 over 8 rows, and since y0 equals top, the labels line up with maxValues and with
			// the 5 cm per row the series uses.
			final int [] counts = new int[]{8, 8, 7, 7, 7, 7};
			final int[] startTop = new int[]{80, 80, 130, 130, 150, 150};	//最上段の値
			final int[] cellValues = new int[]{5, 5, 10, 10, 10, 10 };
            final int cellCount = counts[ageGroup];
            final float labelPadding = 5.0f * metrics.scaledDensity;
            //軸線描画
	        y0 = padding;
	        y1 = y0 + cellHeight *cellCount;
	        // The height scale sits at one third of the left margin; the weight scale sits at two
	        // thirds.
	        final float veticalAxisX = (float)(padding + (left - padding) /3);
	        canvas.drawLine(veticalAxisX, y0, veticalAxisX, y1, weightAxisPaint);
	        
	        //メモリ点と数値描画
	        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
	        // Half the text height, added to y to roughly center each label on its tick.
	        float labelHeight = (metrics.descent - metrics.ascent) / 2;
	        for (int index = 0; index < cellCount+ 1; index++) {
	            final float y = y0 + cellHeight * index;
	            canvas.drawCircle(veticalAxisX, y, pointRadius, pointPaint);
	            final String text = Integer.toString(startTop[ageGroup] - cellValues[ageGroup]*index);
	            float textWidth = labelPaint.measureText(text);
	        	canvas.drawText(text, veticalAxisX - textWidth - labelPadding, y + labelHeight, labelPaint);
	        }
	        
	        //単位描画(縦軸)
	        final String text = "cm";
	        canvas.drawText(text, veticalAxisX + labelPadding, y0 + labelHeight, labelPaint);
	        
	        //軸名描画
        	float y = cellHeight * (cellCount + 1) + y0;
            float markWidth = labelPaint.measureText("▲");
        	canvas.drawText("▲", veticalAxisX - markWidth - labelPadding, y, labelPaint);
        	final String textW = "身";
        	canvas.drawText(textW, veticalAxisX - markWidth - labelPadding, y + (metrics.descent - metrics.ascent), labelPaint);
        	final String textG = "長";
        	canvas.drawText(textG, veticalAxisX - markWidth - labelPadding, y + (metrics.descent - metrics.ascent) + (metrics.descent - metrics.ascent), labelPaint);

        }
        
        //Y軸(体重)描画
    	{
			// Weight scale: labels count down from startTop by cellValues; group 0 gives 12 down
			// to 2 over 10 rows.
			final int [] counts = new int[] {10, 10, 10, 10, 9, 9 };
			final int[] startTop = new int[]{12, 12, 28, 28, 50, 50};	//最上段の値
			final int[] cellValues = new int[]{1, 1, 2, 2, 4, 4 };
            final int cellCount = counts[ageGroup];
            final float labelPadding = 5.0f * metrics.scaledDensity;
            
            //軸線描画
	        y0 = padding + (ageGroup >= 4 ? 3 : 2) * cellHeight;
	        y1 = y0 + cellHeight *cellCount;
	        final float veticalAxisX = (float)(padding + (left - padding) /3 *2);
	        canvas.drawLine(veticalAxisX, y0, veticalAxisX, y1, heightAxisPaint);
	        
	        //メモリ点と数値描画
	        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
	        float labelHeight = (metrics.descent - metrics.ascent) / 2;
	        for (int index = 0; index < cellCount+ 1; index++) {
	        	final float y = y0 + cellHeight * index;
	            canvas.drawCircle(veticalAxisX, y, pointRadius, pointPaint);
	            final String text = Integer.toString(startTop[ageGroup] - cellValues[ageGroup]*index);
	            float textWidth = labelPaint.measureText(text);
	            canvas.drawText(text, veticalAxisX - textWidth - labelPadding, y + labelHeight, labelPaint);
	        }
	        
	        //単位描画(縦軸)
	        final String text = "kg";
	        canvas.drawText(text, veticalAxisX + labelPadding, y0 + labelHeight, labelPaint);
	        
	        //軸名描画
        	float y = cellHeight * (cellCount - 1)+ y0;
            float labelWidth2 = labelPaint.measureText("XX");
        	canvas.drawText("▲", veticalAxisX - labelWidth2 * 2.0f, y, labelPaint);
        	final String textW = "体";
        	canvas.drawText(textW, veticalAxisX - labelWidth2 * 2.0f, y + (metrics.descent - metrics.ascent), labelPaint);
        	final String textG = "重";
        	canvas.drawText(textG, veticalAxisX - labelWidth2 * 2.0f, y + (metrics.descent - metrics.ascent) + (metrics.descent - metrics.ascent), labelPaint);
        }
        
        //X軸描画
        {
        	//横軸の位置
        	float labelPadding = 3 * metrics.scaledDensity;
            // The age axis runs midway between the grid bottom and the lower padding.
            float horizontalAxisY = (float) (grapHeight + (height - grapHeight - padding) / 2);
            
            //目盛描画
        	Paint.FontMetrics metrics = labelPaint.getFontMetrics();
            for (int index = 0; index < verticalGridCounts[ageGroup] + 1; index++) {
            	// Groups 2 and 3 have 12 columns, so only even columns get a dot and the label
            	// index / 2 (0 to 6). Other groups label every column with its own index.
            	if(ageGroup == 2 || ageGroup == 3)
            	{
            		if(index % 2 == 1) continue;
                    final float x = left + cellWidth * index;
                    canvas.drawCircle(x, horizontalAxisY, pointRadius, pointPaint);
                    String text = Integer.toString(index / 2 + 0);
                    float textWidth = labelPaint.measureText(text);
                    canvas.drawText(text, x - textWidth / 2, metrics.descent - metrics.ascent + horizontalAxisY, labelPaint);
            	}else{
	                final float x = left + cellWidth * index;
	                canvas.drawCircle(x, horizontalAxisY, pointRadius, pointPaint);
                    String text = Integer.toString(index + 0);
                    float textWidth = labelPaint.measureText(text);
                    canvas.drawText(text, x - textWidth / 2, metrics.descent - metrics.ascent + horizontalAxisY, labelPaint);
            	}
            }
            
	        //年齢文字描画
	        String text = (ageGroup >= 2 ? context.getString(R.string.yold) : context.getString(R.string.mold));
	        float textWidth = labelPaint.measureText(text);
	        canvas.drawText(text, left - textWidth - labelPadding, metrics.descent - metrics.ascent + horizontalAxisY, labelPaint);
        }
        
        //身長プロット
        drawHeightSeries(canvas);

        //体重プロット
        drawWeightSeries(canvas);
        return;
	}

    /**
     * 身長のグラフ描画
     */
    private void drawHeightSeries(Canvas canvas)
    {
    	//記録群を座標に変換
    	if(records == null) return;
        float top = this.top;
        float bottom = cellHeight * horizontalGridCounts[ageGroup] + top;
        float width = right - left;
        float height = bottom - top;
        float x, y;
        
        final long dayTime = child.getDate().getTime().getTime();
        List<PointF> corrects = new ArrayList<PointF>();
        for(int i = 0; i < records.size(); i++)
        {
        	Note note = records.get(i);
        	if(note.height == 0) continue;
        	// periodMillis[0] is 31536000000 ms, which is 365 days, so a record 73 days after the
        	// child's date gives x = 0.2 × width. Groups 2–3 and 4–5 use six and ten times that
        	// span. Dates past the span land right of the grid.
        	x = (float)(note.getDate().getTime().getTime() - dayTime) / periodMillis[ageGroup] * width;
        	// Height is divided by 10 for the cm scale. Values above maxValues clamp to 0, the
        	// grid top.
        	float temp = (float)note.height / (float)10;
        	float height0 = (maxValues[ageGroup] < temp ? 0 : ( maxValues[ageGroup] - temp ));
        	float d = maxValues[ageGroup] - minValues[ageGroup]; 
        	// Group 0 example: 650 gives 65 cm, 80 − 65 = 15, d = 80 − 20 = 60, so y = 0.25 ×
        	// height, three rows down.
        	y = (height0 / d) * height;
        	PointF point = new PointF(x + left, y + top);
        	corrects.add(point);
        }

    	drawPolyline(canvas, corrects, pointPaint, seriesPaint );
    }
}
