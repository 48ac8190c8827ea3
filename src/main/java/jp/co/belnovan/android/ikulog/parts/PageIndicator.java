/*
 * Draws a row of small filled ovals, one per page, with the selected one in its own color,
 * centered across the full display width. Sizes are in dp and converted to pixels through metrics,
 * which setup takes from the default display. Widths therefore relate to the screen, not to the
 * view's own width. Each setter stores its value and calls invalidate. When
 * differsCurrentPageDisplay is true, setCurrentPage and setNumberOfPage change only currentPage
 * and pageCount, leaving the drawn page and count as they were.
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
import android.view.WindowManager;

/**
 * スクロールビュー用ページ表示インジケータクラス
 *
 */
public class PageIndicator extends View{
    //各種サイズ
    protected final float dotWidth = 16f;
    protected final float activeWidth = 15f;
    protected final float dotHeight = 6f;
    protected final float strokeWidth = 1.5f;
    protected final float dotRadius = 7.5f;
    protected final float spacing = 10;
    protected final float margin = 16;

    //各種変数
    protected int currentPage;
    protected int pageCount;
    /**
     * Filled in at the end of setup. dpToPixels, onDraw and onMeasure need it, while the setters
     * called earlier in setup only store values.
     */
    protected DisplayMetrics metrics = null;
    
    //メンバ変数
    private Paint paint = new Paint();
    private RectF rect = new RectF();
    protected int backgroundColor;
    protected int displayedPageCount;
    protected int displayedPage;
    protected int pageTintColor;
    protected int currentPageTintColor;
    protected boolean differsCurrentPageDisplay;
    
    /**
     * コンストラクタ
     */
    public PageIndicator(Context context) {
		super(context);
		setup();
	}
    
    /**
     * コンストラクタ
     */
    public PageIndicator(Context context, AttributeSet attrs) {
    	super(context, attrs);		
		setup();
	}
    
    /**
     * dp -> px変換
     */
    private float dpToPixels(float dp) {
        return metrics.scaledDensity * dp;
    }
    
    /**
     * セットアップ
     */
    private void setup() {
    	// Defaults: four pages, a fully transparent background, gray dots and a black current dot.
    	setNumberOfPage(4);
    	setBackgroundColor(0x00FFFFFF);
    	setPageIndicatorTintColor(Color.GRAY);
    	setCurrentPageIndicatorTintColor(Color.BLACK);
    	
    	//各種外観定義
    	DisplayMetrics metrics = new DisplayMetrics();
    	((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).
    		getDefaultDisplay().getMetrics(metrics);
    	this.metrics = metrics;
	}
    
    /**
     * カレントページ番号の取得
     */
    public final int getCurrentPage() {
    	return currentPage;
    }
    
    /**
     * ページ数の取得
     */
    public final int getPageCount() {
    	return pageCount;
    }
    
    /**
     * Viewの描画
     */
    @Override
    public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		
        //背景描画
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        
        //各ページ描画
        float startX = (metrics.widthPixels - dpToPixels(dotWidth) * this.pageCount) / 2;
        for (int page = 0; page < displayedPageCount; page++) {
            
        	if (page == this.displayedPage) {
                //color
                paint.setColor(currentPageTintColor);
            } else {
                //color
                paint.setColor(pageTintColor);
            }
        	
	        //rect
        	rect.set(startX + dpToPixels(dotWidth) * page + dpToPixels(spacing),
        			dpToPixels(strokeWidth),
        			startX + dpToPixels(dotWidth)  * page + dpToPixels(dotWidth),
        			dpToPixels(dotRadius));
	        canvas.drawOval(rect, paint);
        }
		return;
    }
    
    /**
     * 幅と高さの設定
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden after super: width becomes the display width in pixels
        // and height 15 dp.
        setMeasuredDimension( 
        		(int)(float)metrics.widthPixels,
        		(int)dpToPixels(15) );
    }
    
    /**
     * 背景色の設定
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
    	// Overrides View's method without calling it; the stored color is painted by onDraw
    	// instead.
    	this.backgroundColor = backgroundColor;
    	invalidate();
    }
    
    /**
     * カレントページの設定
     */
    public void setCurrentPage(int currentPage) {
    	this.currentPage = currentPage;
    	// With the flag set, the stored page changes but the highlighted dot does not, and no
    	// redraw is requested.
    	if (! this.differsCurrentPageDisplay)	{//ページ差異表示をしない
    		this.displayedPage = this.currentPage;
    		invalidate();
    	}
    }
    
    /**
     * カレントページ色の設定
     */
    public void setCurrentPageIndicatorTintColor( int currentPageTintColor ){
    	this.currentPageTintColor = currentPageTintColor;
    	invalidate();
    }
    
    /**
     * 現在ページ差異表現の設定
     */
    public void setDifersCurrentPageDisplay(boolean differsCurrentPageDisplay) {
    	this.differsCurrentPageDisplay = differsCurrentPageDisplay;
    }
    
    /**
     * ページ数の設定
     */
    public void setNumberOfPage(int pageCount) {
    	this.pageCount = pageCount;
    	if (! differsCurrentPageDisplay) {
    		displayedPageCount = this.pageCount;
    		invalidate();
    	}
    }

    /**
     * ページ色の設定
     */
    public void setPageIndicatorTintColor(int pageTintColor) {
    	this.pageTintColor = pageTintColor;
    	invalidate();
    }
}
