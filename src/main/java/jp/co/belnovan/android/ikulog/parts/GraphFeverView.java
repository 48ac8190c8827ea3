/*
 * Plots fever readings over three days on a grid. The grid has seven horizontal temperature lines
 * from 41 at the top to 35 at the bottom, and thirteen vertical lines, one every 6 hours, with
 * midnights drawn darker. onDraw turns each entry into a point via scaleDays and scaleValue. When
 * leftEntry or rightEntry is set, it adds an interpolated point at the graph's edge, draws the
 * polyline in list order and then the dots, highlighting each day's highest reading. Callers set
 * the public fields before drawing; startDate must be non-null whenever entries are, and endDate
 * must be non-null whenever rightEntry is set.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.BaseEntry;

public class GraphFeverView extends View {

	
	public List<BaseEntry>	entries;
	
	public Calendar			startDate;
	public Calendar			endDate;
	
	public BaseEntry		leftEntry;
	public BaseEntry		rightEntry;
	
	/**
	 * Static radii are recomputed by every instance's initPaints.
	 */
	private static float dotRadius				= 0f;

	private static float highlightRadius		= 0f;

	/**
	 * One color per yLabels row; lineColors uses the same hues at half alpha for the horizontal
	 * lines.
	 */
	private static final int[] labelColors = {
		0xffc00000,
		0xffeb4e00,
		0xffeb7a39,
		0xffe2b200,
		0xff9ec600,
		0xff77c6a0,
		0xff7792cd};
	
	private static final int[] lineColors = {
		0x80c00000,
		0x80eb4e00,
		0x80eb7a39,
		0x80e2b200,
		0x809ec600,
		0x8077c6a0,
		0x807792cd};
	
	private static final String[] yLabels = {
		"41",
		"40",
		"39",
		"38",
		"37",
		"36",
		"35"
	};
	
	/**
	 * Thirteen labels span twelve 6-hour gaps, which makes three days.
	 */
	private static final String[] xLabels = {
		"0",
		"6",
		"12",
		"18",
		"0",
		"6",
		"12",
		"18",
		"0",
		"6",
		"12",
		"18",
		"0"
	};
	
	private DisplayMetrics	metrics;

	/**
	 * Given in dp and multiplied by the scaled density once, in initPaints.
	 */
	private float inset = 20.0f;

	private float margin = 30f;
	
	private Paint linePaint				= new Paint();
	
	private Paint dotPaint				= new Paint();
	
	private Paint highlightPaint		= new Paint();
	
	private List<Paint> labelPaints		= new ArrayList<Paint>();
	
	private List<Paint> linePaints		= new ArrayList<Paint>();
	
	private Paint textPaint				= new Paint();
	
	private Paint gridPaint				= new Paint();
	
	private Paint midnightPaint			= new Paint();
	
	public GraphFeverView( Context context) {
		super( context);
		initPaints();
	}
	
	public GraphFeverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public GraphFeverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

    // Maps a value in tenths of a degree (41.0 at the top) onto the graph height
    private static float scaleValue(int rank, float base) {
    	// Equals 410 minus rank, so 410 maps to 0 (top), 380 to half of base and 350 to base
    	// (bottom). Values outside that range are not clamped and fall off the graph.
    	int diff = (359 - rank)+51;
    	float ratio = 1.0f * diff / 60;
    	return ratio * base;
    }
	
    // The graph width spans three days
    private static float scaleDays(Calendar from, Calendar to, float base) {
    	long time = to.getTime().getTime() - from.getTime().getTime();
    	// 259,200,000 ms per three days still fits in an int. Example: 36 hours gives 0.5 times
    	// base.
    	return 1.0f * time / (1000 * 60 * 60 * 24 * 3) * base;
    }
	

    
	private void initPaints() {
		// This one dimension sets every stroke width.
		float linenWidth = getResources().getDimension(R.dimen.line_height);
	
		metrics = getResources().getDisplayMetrics();

		inset					*= metrics.scaledDensity;
		margin					*= metrics.scaledDensity;
		
		linePaint.setColor(0xFF5798FB);
		linePaint.setStrokeWidth(linenWidth);
		
		dotPaint.setColor(0xFF4D4D4D);
		highlightPaint.setColor(0xFFFF2028);
		dotRadius = 2f * metrics.scaledDensity;
		highlightRadius = 3f * metrics.scaledDensity;
	
		textPaint.setColor(0xFF666666);
		textPaint.setTextSize(12.0f * metrics.scaledDensity);
	
		gridPaint.setColor(0xFFE6E6E6);
		gridPaint.setStrokeWidth(linenWidth);
		
		midnightPaint.setColor(0xFF808080);
		midnightPaint.setStrokeWidth(linenWidth);
		
		for (int i = 0; i < labelColors.length; i++) {
			Paint paint = new Paint();
			paint.setColor(labelColors[i]);
			paint.setTextSize(12.0f * metrics.scaledDensity);
			labelPaints.add(paint);
			
			Paint linePaint = new Paint();
			linePaint.setColor(lineColors[i]);
			linePaint.setStrokeWidth(linenWidth);
			linePaints.add(linePaint);
		}
	}
	
	private void drawPolyline(Canvas canvas, List<DataPoint> points) {
		// Joins each point to the next; with fewer than two points, nothing is drawn.
		for (int i = 0; i<points.size() && points.size() > i + 1; i++) {
			DataPoint p1 = points.get(i);
			DataPoint p2 = points.get(i+1);
			
			canvas.drawLine(p1.point.x, p1.point.y, p2.point.x, p2.point.y, linePaint);
		}
	}
	
	private void drawDots(Canvas canvas, List<DataPoint> points, int[] footstamp) {
		// Day-of-month numbers for the three shown days, computed the same way as in onDraw.
		Calendar current = startDate == null ? null : (Calendar)startDate.clone();
		int day1 	= current == null ? 0 : current.get(Calendar.DATE);
		if(current != null)	{
			current.add(Calendar.DATE, 1);
		}
		int day2 	= current == null ? 0 : current.get(Calendar.DATE);
		if(current != null)	{
			current.add(Calendar.DATE, 1);
		}
		int day3 	= current == null ? 0 : current.get(Calendar.DATE);
	
		for (int i=0; i < points.size(); i++) {
			DataPoint p = points.get(i);			
	
			// The highest value of each of the three days is highlighted
			if((day1 == p.day) && footstamp[0] == p.value) {
				canvas.drawCircle(p.point.x, p.point.y, highlightRadius, highlightPaint);
			} else if((day2 == p.day) && footstamp[1] == p.value) {
				canvas.drawCircle(p.point.x, p.point.y, highlightRadius, highlightPaint);
			} else if((day3 == p.day) && footstamp[2] == p.value) {
				canvas.drawCircle(p.point.x, p.point.y, highlightRadius, highlightPaint);
			} else if (p.day != 0) {
				canvas.drawCircle(p.point.x, p.point.y, dotRadius, dotPaint);
			}
		}
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        int width		= getWidth();
        int height		= getHeight();
        float xl		= inset;
        float xr		= width - inset;
        float yr		= height - inset; 
        
        // Seven labels leave six gaps; for example, height 600 and margin 60 give dy = 80.
        float dy		= (height - margin - margin) / (yLabels.length-1);
        
        for (int i = 0; i < yLabels.length; i++) {
        	canvas.drawLine(xl, i * dy + margin, xr, i * dy + margin, linePaints.get(i));
        	
        	Paint.FontMetrics metrics = textPaint.getFontMetrics();
        	float textWidth = textPaint.measureText(yLabels[i]);
        	
        	// Centred horizontally in the left margin; ascent is negative, so the baseline moves
        	// down by half the text height to sit the label on its line.
        	canvas.drawText(yLabels[i],
        			margin / 2f - textWidth / 2f,
        			i * dy + (margin - metrics.ascent / 2f),
        			labelPaints.get(i));
        }
        
        // Twelve gaps across the width between the two margins.
        float dx = (width - margin - margin) / (xLabels.length-1);
        for (int i = 0; i < xLabels.length; i++) {
        	
        	if ("0".equals(xLabels[i])) {
            	// Vertical lines run from inset to height minus inset; xl is used here as a y
            	// value because it equals inset.
            	canvas.drawLine(i * dx + margin, xl, i * dx + margin, yr, midnightPaint);
        	} else {
        		canvas.drawLine(i * dx + margin, xl, i * dx + margin, yr, gridPaint);
        	}
        	
        	Paint.FontMetrics metrics = textPaint.getFontMetrics();
        	float textWidth = textPaint.measureText(xLabels[i]);
        	
        	// Labels sit along the top edge, with the baseline one text height down.
        	canvas.drawText(xLabels[i],
        			margin + i * dx - textWidth / 2f,
        			metrics.descent - metrics.ascent,
        			textPaint);
        }
        
        
        // Point coordinates are computed inside this area and then shifted by margin.
        float graphHeight = (height - margin - margin) ;
        float graphWidth = (width - margin - margin) ;
        // Highest rank per shown day; starting at 0, so only positive ranks register.
        int[] footstamp = {0,0,0};

        Calendar current = startDate == null ? null : (Calendar)startDate.clone();
        int day1 	= current == null ? 0 : current.get(Calendar.DATE);
        if(current != null)	{
        	current.add(Calendar.DATE, 1);
        }
        int day2 	= current == null ? 0 : current.get(Calendar.DATE);
        if(current != null)	{
        	current.add(Calendar.DATE, 1);
        }
        int day3 	= current == null ? 0 : current.get(Calendar.DATE);
        
        List<DataPoint> points = new ArrayList<DataPoint>();
        
        if (entries != null) {
	        for (int i = 0; i < entries.size(); i++) {
	        	BaseEntry entry	= entries.get(i);
	        	
	        	// Extends the line to the left edge towards the entry before the shown range
	        	if(i == 0 && leftEntry != null){
	        		
	        		float lastY				= -1.0f;
	        		// The left edge point is added only when the first entry falls on the start
	        		// day or the day after, compared by day of month.
	        		int day					= startDate.get(Calendar.DATE);
	        		Calendar nextDate		= (Calendar)startDate.clone();
	        		nextDate.add(Calendar.DATE, 1);
	        		int nextDay				= nextDate.get(Calendar.DATE);
	        		if(day == entry.getDateCalendar().get(Calendar.DATE) ||
	        		   nextDay == entry.getDateCalendar().get(Calendar.DATE)){
	 	        		// ax and ah give the slope from leftEntry to the entry; dh = dw * ah / ax
	 	        		// is the rise over the dw stretch back to startDate. Example: leftEntry 12
	 	        		// h before the entry and startDate 6 h before it put lastY halfway between
	 	        		// ay1 and ay2.
	 	        		float ax		= scaleDays(leftEntry.getDateCalendar(), entry.getDateCalendar(), graphWidth);
	 	        		float ay1		= scaleValue(leftEntry.rank, graphHeight);
	 	        		float ay2		= scaleValue(entry.rank, graphHeight);
	 	        		float ah		= ay2 - ay1;
	 	        		float dw		= scaleDays(startDate, entry.getDateCalendar(), graphWidth);
	 	        		double theta	= Math.atan2(ah, ax);
	 	        		float dh		= dw * (float)Math.tan(theta);
	 	        		
	 	        		String.format("getLeftY: \u03b8=%.1f org:%.1f, %.1f  dsp:%.1f, %.1f",
			    				Math.toDegrees(theta), ax,ah,dw,dh);
	 	        		
	 	        		lastY = ay2 - dh;
					}
	 	        	
	 	        	// -1 marks that no edge point was computed.
	 	        	if(lastY != -1.0f){
		        		PointF sp = new PointF(margin, lastY + margin);
		        		// Day 0 and value 0 keep this point out of footstamp and out of the dots.
		        		points.add(new DataPoint(sp, 0, 0));
	 	        	}
	        	}
	        	
	        	float x = scaleDays(startDate, entry.getDateCalendar(), graphWidth);
	        	float y = scaleValue(entry.rank, graphHeight);
	        	
	        	PointF p = new PointF(x + margin, y + margin);
	        	DataPoint dp = new DataPoint(p, entry.getDateCalendar().get(Calendar.DATE), entry.rank);
	        	points.add(dp);
	        	
	        	// Keeps the maximum rank seen for each shown day.
	        	if(day1 == dp.day) { footstamp[0] = (footstamp[0] < dp.value) ? dp.value : footstamp[0]; }
	        	if(day2 == dp.day) { footstamp[1] = (footstamp[1] < dp.value) ? dp.value : footstamp[1]; }
	        	if(day3 == dp.day) { footstamp[2] = (footstamp[2] < dp.value) ? dp.value : footstamp[2]; }
	        	
	        	// Extends the line to the right edge towards the entry after the shown range
	        	if(i == entries.size() - 1 && rightEntry != null){
	        		
	        		float lastY				= -1.0f;
	        		// The right edge point is added only when the last entry falls on endDate's
	        		// day or the day before.
	        		int day					= endDate.get(Calendar.DATE);
	        		Calendar nextDate		= (Calendar)endDate.clone();
	        		nextDate.add(Calendar.DATE, -1);
	        		int nextDay				= nextDate.get(Calendar.DATE);
	        		if(day == entry.getDateCalendar().get(Calendar.DATE) ||
	        		   nextDay == entry.getDateCalendar().get(Calendar.DATE)){
	 	        		float ax		= scaleDays(entry.getDateCalendar(), rightEntry.getDateCalendar(), graphWidth);
	 	        		float ay1		= scaleValue(entry.rank, graphHeight);
	 	        		float ay2		= scaleValue(rightEntry.rank, graphHeight);
	 	        		float ah		= ay2 - ay1;
	 	        		// dw runs forward from the entry to endDate, so the rise is added to the
	 	        		// entry's own height.
	 	        		float dw		= scaleDays(entry.getDateCalendar(), endDate, graphWidth);
	 	        		double theta	= Math.atan2(ah, ax);
	 	        		float dh		= dw * (float)Math.tan(theta);
	 	        		
	 	        		String.format("getRightY: \u03b8=%.1f org:%.1f, %.1f  dsp:%.1f, %.1f",
			    				Math.toDegrees(theta), ax,ah,dw,dh);
	 	        		
	 	        		lastY = ay1 + dh;
					}
	 	        	
	 	        	if(lastY != -1.0){
		        		// Placed on the right edge of the graph area, whatever endDate's actual
		        		// offset is.
		        		PointF ep = new PointF(width - margin, lastY + margin);
		        		points.add(new DataPoint(ep, 0, 0));
	 	        	}
	        	}
	        }
		}
        // The line is drawn first so that the dots are painted over it.
        drawPolyline(canvas, points);
        
        drawDots(canvas, points, footstamp);

    }

    
    /**
     * Screen position plus the day of month and rank used for highlighting; edge points use 0 for
     * both.
     */
    private class DataPoint {
    	public PointF			point;
    	public int				day;
    	public int				value;

    	public DataPoint(PointF p, int day, int value) {
    		this.point = p;
    		this.day   = day; 
    		this.value = value;
    	}
    }
}
