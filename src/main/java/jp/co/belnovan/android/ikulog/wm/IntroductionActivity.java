/*
 * Shows a three-page introduction in a ViewFlipper, with a PageIndicator tracking the visible
 * page. Swipes go through a GestureDetector built on the base class's gestureListener, and the
 * previous/next buttons call onSwipeLeft/onSwipeRight directly, so both inputs move the flipper
 * and the indicator together. Both register buttons start the registration screen, and an OK
 * result from it is passed up to this screen's caller.
 */
package jp.co.belnovan.android.ikulog.wm;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.parts.PageIndicator;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;

/**
 * WM登録の説明画面のクラスです。<BR>
 */
public class IntroductionActivity extends ImagePickerActivity {

	/**
	 * Holds the current page index. Navigation reads its bounds from here, so it must stay in step
	 * with the flipper's displayed child.
	 */
	private PageIndicator pageIndicator;
	private ViewFlipper viewFlipper;

	/**
	 * Shows both buttons, then hides the one that would leave the range. On page 0 previous is
	 * hidden and on the last page next is hidden; with three pages, page 1 shows both.
	 */
	private void updateButtons() {
		findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_pre).setVisibility(View.VISIBLE);

		if (pageIndicator.getCurrentPage() <= 0) {
			findViewById(R.id.btn_pre).setVisibility(View.INVISIBLE);
		} else if (pageIndicator.getCurrentPage() >= pageIndicator
				.getPageCount() - 1) {
			findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected final String getScreenName() {
		return "WMチュートリアル画面";
	}

	@Override
	protected final void onSwipeLeft() {
		// The guard keeps the index from dropping below 0; showPrevious on the flipper alone would
		// wrap around to the last child.
		if (pageIndicator.getCurrentPage() > 0) {
			viewFlipper.setOutAnimation(IntroductionActivity.this,
					R.anim.right_out);
			viewFlipper
					.setInAnimation(IntroductionActivity.this, R.anim.left_in);
			viewFlipper.showPrevious();
			pageIndicator.setCurrentPage(pageIndicator.getCurrentPage() - 1);
			updateButtons();
		}
	}

	@Override
	protected final void onSwipeRight() {
		// The upper bound is getPageCount() - 1, which is index 2 for three pages.
		if (pageIndicator.getCurrentPage() < pageIndicator.getPageCount() - 1) {
			viewFlipper
					.setOutAnimation(IntroductionActivity.this, R.anim.left_out);
			viewFlipper
					.setInAnimation(IntroductionActivity.this, R.anim.right_in);
			viewFlipper.showNext();
			pageIndicator.setCurrentPage(pageIndicator.getCurrentPage() + 1);
			updateButtons();
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);

		switch (reqCode) {
		case 0:
			// Only OK closes this screen; a cancelled registration returns the user to the
			// introduction.
			if (resCode == RESULT_OK) {
				setResult(RESULT_OK, null);
				finish();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		// Cancelボタン
		((Button) findViewById(R.id.btn_cancel))
				.setOnClickListener(new IntroductionActivity$1(this));

		// ページインジケーター
		pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
		// This count must match the number of children in vf_guide, because navigation bounds come
		// from the indicator rather than the flipper.
		pageIndicator.setNumberOfPage(3);
		pageIndicator.setCurrentPage(0);

		final GestureDetector detector = new GestureDetector(
				getApplicationContext(), gestureListener);

		// ViewFlipperのタッチイベント処理
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_guide);
		viewFlipper.setOnTouchListener(new IntroductionActivity$2(this,
				detector));

		IntroductionActivity$3 navigationListener = new IntroductionActivity$3(
				this);
		findViewById(R.id.btn_pre).setOnClickListener(navigationListener);
		findViewById(R.id.btn_next).setOnClickListener(navigationListener);

		// Sets the starting visibility for page 0, which hides the previous button.
		updateButtons();

		// WM登録ボタン
		IntroductionActivity$4 registListener = new IntroductionActivity$4(
				this);
		findViewById(R.id.btn_regist1).setOnClickListener(registListener);
		findViewById(R.id.btn_regist2).setOnClickListener(registListener);
	}
}
