package com.fenvinor.android.sdk.icon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.R;
import com.fenvinor.android.sdk.model.IconInfoModelImpl;
import com.fenvinor.android.sdk.util.AppInstallationMonitor;
import com.fenvinor.android.sdk.util.FontSizeFitTextView;

/**
 * Lays out an icon image above a one-line title, each centered horizontally, with the pair
 * centered vertically.
 */
public class IconAdView extends ViewGroup {

	/**
	 * Order matters: index 0 is read as textSize and index 1 as textColor below.
	 */
	private static final int[] attr = {
		android.R.attr.textSize,
		android.R.attr.textColor
	};

	ImageView iconImage;
	TextView iconTitle;

    ADVSIconAdViewListener listener;

    // ICON information object
	IconInfoModelImpl iconInfoModel;
    LoadIconImageTask loadIconImageTask = null;

	private float iconWidth = 0;
	private float iconHeight = 0;
	private float iconTitlePadding = 0;
	private int titleWidth = LayoutParams.MATCH_PARENT;
	private int titleHeight = LayoutParams.WRAP_CONTENT;
	private boolean isTitleVisible = true;
	private float titleTextSize = 0;
	private float contentWidth = 0;
	private float contentHeight = 0;

    /**
	 * Creates a new instance of IconAdView
	 * 
	 * @param   c 		Context
     * @see android.view.ViewGroup
     */
    public IconAdView(Context c) {
        this(c, null);
    }
    
    /**
     * Creates a new instance of IconAdView
     * 
     * @param 	c 		Context
     * @param   attrs   Attribute Set
     * @see android.view.ViewGroup      
     */
    public IconAdView(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }
    
    /**
     * @param c
     * @param attrs
     * @param defStyle
     * @see android.view.ViewGroup
     */
    public IconAdView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        
        
        TypedArray a = c.obtainStyledAttributes(attrs, attr);
        titleTextSize = a.getDimension(0, 0);
        // Without a textColor attribute the title is opaque black.
        int textColor = a.getColor(1, 0xff000000);
        a.recycle();
        
        TypedArray b = c.obtainStyledAttributes(attrs, R.styleable.IconAdView);
        iconWidth = b.getDimensionPixelSize(R.styleable.IconAdView_imageWidth, 0);
        iconHeight = b.getDimensionPixelSize(R.styleable.IconAdView_imageHeight, 0);
        iconTitlePadding = b.getDimensionPixelSize(R.styleable.IconAdView_titlePadding, 0);
        contentWidth = b.getDimensionPixelSize(R.styleable.IconAdView_contentWidth, 0);
        contentHeight = b.getDimensionPixelSize(R.styleable.IconAdView_contentHeight, 0);
        b.recycle();
        
        
        iconImage = newIconImage(c);
        iconTitle = newIconTitle(c, textColor);
        
        addView(iconImage);
        addView(iconTitle, new LayoutParams(titleWidth, titleHeight));
    }

    /**
	 * Returns the content height of IconAdView.
	 * 
	 * @return IconAdView's height
	 */
    private int getContentHeight(){
    	// In each size getter below, a stored value of 0 means unset, so the configured mdpi size,
    	// scaled to the device, is used instead.
    	return (contentHeight != 0) ? (int)contentHeight : mdpiToDeviceDpi((float)AppDavis.getAppConfInfo().getIconAdConf().getHeight());
    }
    
    private int getContentWidth(){
    	return (contentWidth != 0) ? (int)contentWidth : mdpiToDeviceDpi((float)AppDavis.getAppConfInfo().getIconAdConf().getWidth());
    }
    

    /**
	 * Returns the height of IconAdView's icon image.
	 * 
	 * @return	Icon Height
	 */
    private int getIconHeight(){
    	return (iconHeight != 0) ? (int)iconHeight : mdpiToDeviceDpi((float)AppDavis.getAppConfInfo().getIconAdConf().getImgHeight());
    }
    
    /**
	 * Returns the width of IconAdView's icon image.
	 * 
	 * @return	Icon Width 
	 */
    private int getIconWidth(){
    	return (iconWidth != 0) ? (int)iconWidth : mdpiToDeviceDpi((float)AppDavis.getAppConfInfo().getIconAdConf().getImgWidth());
    }

    /**
	 * Returns Icon Title's Height
	 * 
	 * @return	Title Height
	 */
    private int getTitleHeight(){
    	// titleWidth and titleHeight default to MATCH_PARENT and WRAP_CONTENT, both non-zero, so
    	// their getters return those constants unless setTitleSize stores 0.
    	return (titleHeight != 0) ? titleHeight : mdpiToDeviceDpi((float)AppDavis.getAppConfInfo().getIconAdConf().getTextHeight());
    }

    /**
	 * Returns the padding of Icon Title
	 * 
	 * @return Title Padding
	 */
    private int getTitlePadding(){
    	return (iconTitlePadding != 0) ? (int)iconTitlePadding : mdpiToDeviceDpi((float)AppDavis.getAppConfInfo().getIconAdConf().getTextPadding());
    }
    
    /**
	 * Returns the text size of Icon Title
	 * 
	 * @return Title Text Size
	 */
    final float getTitleTextSize(){
    	return (titleTextSize != 0) ? titleTextSize : mdpiToDeviceDpi((float)AppDavis.getAppConfInfo().getIconAdConf().getTextFontSize());
    }
    
    /**
	 * Returns the Width of Icon Title
	 * 
	 * @return Title Width
	 */
    private int getTitleWidth(){
    	return (titleWidth != 0) ? titleWidth : mdpiToDeviceDpi((float)AppDavis.getAppConfInfo().getIconAdConf().getTextWidth());
    }

    /**
	 * Converts an mdpi-based size to device pixels, scaled by the icon zoom dimension.
	 * 
	 * @param 	mdpi	Size in mdpi units
	 * @return	Size in device pixels
	 */
    private int mdpiToDeviceDpi(float mdpi){

    	// Rounds to whole pixels before applying the zoom factor, then truncates. For 48 mdpi at
    	// density 2.0 and zoom 1.0: (96 + 0.5) * 1.0 gives 96.
    	return (int)((float)(mdpi * getResources().getDisplayMetrics().density + 0.5f) * getResources().getDimension(R.dimen.appdavis_icon_device_zoom));
    }

    /**
     * Creates and returns a new ImageView for ICON image.
     *
     * @param   c 	Application Context
     * @return      Image View
     * @see android.widget.ImageView
     */
    private ImageView newIconImage(Context c){
    	ImageView image = new ImageView(c);
    	image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

                if (listener != null)
                {
                    listener.iconAdLoaderDidClickIconAdView();
                }

                // Records the click even when no item has been set yet, passing a null model.
                AppInstallationMonitor.getInstance().addMonitorAppClickInfo(getContext(), iconInfoModel);
			}
		});
    	return image;
    }
    
    /**
     * Creates and returns a new TextView for ICON title.
     *
     * @param   c 		    Application Context
     * @param textColor		RGB color
     * @return  Title View	TextView object
     */
    private FontSizeFitTextView newIconTitle(Context c, int textColor){
    	FontSizeFitTextView title = new FontSizeFitTextView(c);
    	
    	title.setLines(1);
    	title.setEllipsize(TextUtils.TruncateAt.END);
    	title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleTextSize());
    	title.setTextColor(textColor);
    	title.setGravity(Gravity.CENTER);
    	
    	return title;
    }
    /**
	 * Overrides ViewGroup's onLayout function
	 * 
	 * @param   changed Whether view has changed or not
	 * @param 	l       Left position (to set the left position of a view)
	 * @param   t       Top position (to set the top position of a view)
	 * @param   r       Right position (to set the right position of a view)
	 * @param   b       Bottom position (to set the bottom position of a view)
	 * @see android.view.ViewGroup#getChildAt(int childIndex)
	 */	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		
		int iconImageHeight = iconImage.getMeasuredHeight();
		// The space below the image is the title height plus one padding, or nothing when the
		// title is hidden.
		int marginBottom = isTitleVisible ? (iconTitle.getMeasuredHeight() + getTitlePadding()) : 0;
				
		int totalHeight = iconImageHeight + marginBottom;
		
		int iconImageStart = (w - iconImage.getMeasuredWidth())/2;
		int iconTitleStart = (w - iconTitle.getMeasuredWidth())/2;
		
		// A view shorter than its content gives a negative top margin, which pushes the image
		// above the view's top edge.
		int topMargin = (h-totalHeight)/2;
		int iconTitleTopMargin = topMargin + iconImage.getMeasuredHeight() + getTitlePadding();
		
		// Child 0 is the image and child 1 is the title, as added in the constructor.
		getChildAt(0).layout(iconImageStart, topMargin, iconImageStart + iconImage.getMeasuredWidth(), topMargin + iconImage.getMeasuredHeight());
		getChildAt(1).layout(iconTitleStart, iconTitleTopMargin, iconTitleStart + iconTitle.getMeasuredWidth(), iconTitleTopMargin + iconTitle.getMeasuredHeight());

	}

	/**
	 * Overrides ViewGroup's onMeasure method.
	 *
	 * @param widthMeasureSpec  Calculates the width
	 * @param heightMeasureSpec Calculates the height
	 * @see android.view.ViewGroup#getMeasuredHeight()
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
        int iw = getIconWidth();
        int ih = getIconHeight();
    	// The image always gets exactly its configured size, whatever the parent allows.
    	iconImage.measure(MeasureSpec.makeMeasureSpec(iw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
        
        int ttw = titleWidth != LayoutParams.MATCH_PARENT ? 
        		MeasureSpec.makeMeasureSpec(getTitleWidth(), MeasureSpec.EXACTLY)
        		: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - getTitlePadding() * 2, widthMode);
        
        int tth = titleHeight != LayoutParams.WRAP_CONTENT ?
        		MeasureSpec.makeMeasureSpec(getTitleHeight(), MeasureSpec.EXACTLY)
        		: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);

        
        iconTitle.measure(ttw, tth);
        
        //Bottomgap
        int iconPadding = isTitleVisible ? (iconTitle.getMeasuredHeight() + getTitlePadding() * 2) : 0;

        
        int measureW = getContentWidth();
        // The height is at least the configured content height. The title padding is counted four
        // times here when the title is visible.
        int measureH = Math.max(iconPadding + iconImage.getMeasuredHeight() + getTitlePadding() * 2, getContentHeight());
        // Only AT_MOST and EXACTLY pairs set a size. An UNSPECIFIED mode in either direction keeps
        // the size from super.onMeasure.
        if(heightMode == MeasureSpec.AT_MOST) {
        	switch(widthMode) {
        	case MeasureSpec.AT_MOST:
        		setMeasuredDimension(measureW, measureH);
        		break;
        	case MeasureSpec.EXACTLY:
        		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureH);
        	}
        } else if (heightMode == MeasureSpec.EXACTLY){
            switch(widthMode) {
                case MeasureSpec.AT_MOST:
                    setMeasuredDimension(measureW, MeasureSpec.getSize(heightMeasureSpec));
                    break;
                case MeasureSpec.EXACTLY:
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                    break;
            }
        }
	}
	
	
	/*
	 * Public function
	 */
	
	/**
	 * Sets ICON size
	 * 
	 * @param   iw Width
	 * @param   ih Height
	 * @see android.view.ViewGroup#forceLayout()
	 */
	public void setIconSize(int iw, int ih) {
		// Sizes are in pixels. forceLayout only marks this view; a new measure pass happens when
		// the hierarchy next lays out.
		if(iconImage != null){
			iconWidth = iw;
			iconHeight = ih;
			forceLayout();
		}
	}
	
	/**
	 * Sets the ICON information and starts loading its image
	 * 
	 * @param   iconInfoModel Data model for ICON information instance
     * @see IconInfoModelImpl
	 */
	public void setItem(IconInfoModelImpl iconInfoModel) {
        this.iconInfoModel = iconInfoModel;

        // Cancels the previous image load so a slow earlier download cannot overwrite the new
        // item.
        if (loadIconImageTask != null){
            loadIconImageTask.cancel(false);
            loadIconImageTask = null;
        }

        loadIconImageTask = new LoadIconImageTask(this);
        loadIconImageTask.execute();
	}

    public void setOnADVSIconAdViewListener(ADVSIconAdViewListener listener){
        this.listener = listener;
    }
	
	/**
	 * Sets the color of ICON Title
	 * 
	 * @param   c Text Color
	 */
	public void setTextColor(int c) {
		if(iconTitle != null){
			iconTitle.setTextColor(c);
		}
	}
	
	/**
	 * Sets the color of ICON Title
	 * 
	 * @param   colors Text Color
	 */
	public void setTextColor(android.content.res.ColorStateList colors) {
		if(iconTitle != null){
			iconTitle.setTextColor(colors);
		}
	}
	
	/**
	 * Sets the padding of Icon Title
	 * 
	 * @param   padding Text Padding
	 * @see android.view.ViewGroup#forceLayout()
	 */
	public void setTextPadding(int padding) {
		if(iconTitle != null){
			iconTitlePadding = padding;
			forceLayout();
		}
	}
	
	/**
	 * Sets the Font Size of Icon Title
	 * 
	 * @param   size Text Size
	 */
	public void setTextSize(int size) {
		if(iconTitle != null)
			iconTitle.setTextSize(size);
	}
	
	/**
	 * Sets the Font Size of Icon Title
	 * 
	 * @param   unit Text Unit size
	 * @param   size Text Size
	 */
	public void setTextSize(int unit, int size){
		if(iconTitle != null)
			iconTitle.setTextSize(unit, size);
	}
	
	/**
	 * Sets whether Icon Title is visible or not.
	 * 
	 * @param   visible	Title Visibility
	 * @see android.view.ViewGroup#forceLayout()
	 */
	public void setTextVisible(boolean visible) {
		if(iconTitle != null){
			iconTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
			isTitleVisible = visible;
			forceLayout();
		}
	}
	
	/**
	 * Sets the Size of Icon Title
	 *
	 * @param   tw Title Width
	 * @param   th Title Height
	 * @see android.view.ViewGroup#forceLayout()
	 */
	public void setTitleSize(int tw, int th){
		if(iconTitle != null){
			titleWidth = tw;
			titleHeight = th;
			forceLayout();
		}
    }

}
