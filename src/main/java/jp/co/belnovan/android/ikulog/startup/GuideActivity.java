/*
 * First-run tutorial: a ViewFlipper shows the pages, and PageIndicator holds the current index
 * that every navigation step reads and updates. Swipes on the flipper and the previous/next
 * buttons go through onSwipeLeft/onSwipeRight, which move the flipper, change the index, swap the
 * guide image and call updatePageState to set titles and button visibility. On the last page the
 * terms checkbox and start button appear. Start opens ChildActivity in new-child mode, and an OK
 * result from it closes this screen with OK.
 */
package jp.co.belnovan.android.ikulog.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.parts.PageIndicator;
import jp.co.belnovan.android.ikulog.ui.ChildActivity;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;

public class GuideActivity extends ImagePickerActivity {

	/**
	 * The page count is this array's length (5), and the current page index selects the guide
	 * image. The final 0 belongs to the last page, where img_guide is hidden.
	 */
	private static int pageImages[] = {
		R.drawable.tutorial_01,
		R.drawable.tutorial_02,
		R.drawable.tutorial_03,
		R.drawable.tutorial_04,
		0
		};

	private PageIndicator pageIndicator;
	private ViewFlipper pageFlipper;

	@Override
	protected final String getScreenName() {
		return "初回チュートリアル画面";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
		// The indicator's page count is what the swipe bounds and the last-page check in
		// updatePageState compare against.
		pageIndicator.setNumberOfPage(pageImages.length);
		pageIndicator.setCurrentPage(0);

		String policyText = getResources().getString(R.string.policy_text);
        ((TextView)findViewById(R.id.txt_policy)).setText(Html.fromHtml(policyText));

    	final GestureDetector gestureDetector = new GestureDetector(
    			getApplicationContext(), gestureListener);

    	// ジェスチャー設定
        pageFlipper = (ViewFlipper) findViewById(R.id.vf_guide);
        pageFlipper.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch so the flipper keeps getting the whole
                    // event sequence the gesture detector needs.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

        View.OnClickListener btnListener = new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// The previous button goes back one page through onSwipeLeft; any other view using
				// this listener (the next button) goes forward.
				if (v.getId() == R.id.btn_pre) {
					onSwipeLeft();
				}else{
					onSwipeRight();
				}
			}
        };
        findViewById(R.id.btn_pre).setOnClickListener(btnListener);
        findViewById(R.id.btn_next).setOnClickListener(btnListener);

    	// Sets up page 0: title 1, previous button hidden, start button hidden.
    	updatePageState();

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				// Without the agreement checked only an error is shown; ChildActivity is started
				// with request code 0, which onActivityResult handles.
				if (((CheckBox)findViewById(R.id.check_agreement)).isChecked() == false) {
					showError("利用規約への同意が必要です");
				}else{
					Intent intent = new Intent(GuideActivity.this,
							ChildActivity.class);
					intent.putExtra("CMD",
							ChildActivity.MODE_NEW_CHILD);
					intent.putExtra("CHILD_ID", 0);
					startActivityForResult(intent, 0);
				}
			}
    	});
	}

    /**
     * Titles are chosen by index 0–4, and img_tutorial shows only on pages 0–2. Every control is
     * then reset to its middle-page state before the first and last page rules below.
     */
    private void updatePageState() {
        if(pageIndicator.getCurrentPage() == 0) {
            ((TextView)findViewById(R.id.txt_guide_sub_titile)).setText(R.string.tuto_title_1);
        	findViewById(R.id.img_tutorial).setVisibility(View.VISIBLE);
        } else if(pageIndicator.getCurrentPage() == 1) {
            ((TextView)findViewById(R.id.txt_guide_sub_titile)).setText(R.string.tuto_title_2);
        	findViewById(R.id.img_tutorial).setVisibility(View.VISIBLE);
        } else if(pageIndicator.getCurrentPage() == 2) {
            ((TextView)findViewById(R.id.txt_guide_sub_titile)).setText(R.string.tuto_title_3);
        	findViewById(R.id.img_tutorial).setVisibility(View.VISIBLE);
        } else if(pageIndicator.getCurrentPage() == 3) {
            ((TextView)findViewById(R.id.txt_guide_sub_titile)).setText(R.string.tuto_title_4);
        	findViewById(R.id.img_tutorial).setVisibility(View.GONE);
        } else if(pageIndicator.getCurrentPage() == 4) {
            ((TextView)findViewById(R.id.txt_guide_sub_titile)).setText(R.string.tuto_title_5);
        	findViewById(R.id.img_tutorial).setVisibility(View.GONE);
        } 

        findViewById(R.id.img_guide).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_pre).setVisibility(View.VISIBLE);
        // Start is disabled on every update, so on the last page it is enabled only by a checkbox
        // change made after arriving there.
        findViewById(R.id.btn_start).setEnabled(false);
        findViewById(R.id.btn_start).setVisibility(View.GONE);
        findViewById(R.id.txt_policy).setVisibility(View.GONE);
        findViewById(R.id.check_agreement).setVisibility(View.GONE);
        ((CheckBox)findViewById(R.id.check_agreement)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    findViewById(R.id.btn_start).setEnabled(true);
                } else {
                    findViewById(R.id.btn_start).setEnabled(false);                    
                }
            }
        });

        // INVISIBLE keeps the button's layout space. With 5 pages the last-page branch runs at
        // index 4, showing start, policy and checkbox and hiding the guide image.
        if(pageIndicator.getCurrentPage() <= 0) {
        	findViewById(R.id.btn_pre).setVisibility(View.INVISIBLE);
        } else if(pageIndicator.getCurrentPage() >= pageIndicator.getPageCount() - 1) {
        	findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
        	findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
        	findViewById(R.id.txt_policy).setVisibility(View.VISIBLE);
        	findViewById(R.id.check_agreement).setVisibility(View.VISIBLE);
        	findViewById(R.id.img_guide).setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onSwipeLeft() {
        // The page index is lowered before the image lookup, so the image matches the page now
        // shown; on page 0 nothing happens.
        if (pageIndicator.getCurrentPage() > 0) {
        	pageFlipper.setOutAnimation(this, R.anim.right_out);
        	pageFlipper.setInAnimation(this, R.anim.left_in);
        	pageFlipper.showPrevious();
        	pageIndicator.setCurrentPage(pageIndicator.getCurrentPage() - 1);
        	((ImageView) findViewById(R.id.img_guide)).setImageResource(pageImages[pageIndicator.getCurrentPage()]);

        	updatePageState();
        }
    }

    @Override
    protected final void onSwipeRight() {
        // Moving forward stops at pageCount − 1 (index 4), so pageImages is never indexed past its
        // end.
        if (pageIndicator.getCurrentPage() < pageIndicator.getPageCount() - 1) {
        	pageFlipper.setOutAnimation(this, R.anim.left_out);
        	pageFlipper.setInAnimation(this, R.anim.right_in);
        	pageFlipper.showNext();
        	pageIndicator.setCurrentPage(pageIndicator.getCurrentPage() + 1);
        	((ImageView) findViewById(R.id.img_guide)).setImageResource(pageImages[pageIndicator.getCurrentPage()]);

        	updatePageState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
        case 0:
            // Only an OK result closes the guide, passing OK to its caller; a cancel from
            // ChildActivity leaves the user on the tutorial.
            if (resultCode == Activity.RESULT_OK) {
            	setResult(Activity.RESULT_OK, null);
                finish();
            }
            break;
        }
    }


}
