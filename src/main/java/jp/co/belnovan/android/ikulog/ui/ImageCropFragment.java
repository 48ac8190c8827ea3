/*
 * Base fragment wiring the child selector, child image and crop buttons, building the shared list
 * and error dialogs, and holding the crop callbacks its helper classes use. dialogShowing is set
 * when a dialog or picker opens and cleared by the cancel listeners and ImagePickCallback.
 * CropButtonClickListener fills cropImageView; CropSaveCallback then passes the idle and result
 * callbacks to it, and the progress, save, cancel and result callbacks hide the progress dialog.
 * Subclasses override getLogMessage, onSingleTap and the swipe hooks, which by default do nothing.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.cropimage.CropImageView;

/**
 * スクリーンショットの取得、編集、保存機能を有するFragment
 *
 */
public class ImageCropFragment extends android.support.v4.app.j{

	/**
	 * Assigned from the layout on each crop-button tap and null before that; the crop callbacks
	 * dereference it.
	 */
	CropImageView cropImageView;
	
	/**
	 * ダイアログ表示中フラグ
	 */
	protected boolean dialogShowing = false;

	/*
	 * Swipe
	 */
	protected final GestureDetector.OnGestureListener gestureListener =
									new SwipeGestureListener(this);
	/*
	 * 共通ラベル
	 */
	protected final String errorTitle = "エラー";
	protected final String confirmTitle = "確認";
	protected final String okLabel = "OK";
	protected final String cancelLabel = "キャンセル";
	protected final String cautionTitle = "【ご注意ください】";
	protected final String backupLabel = "バックアップする";
	protected final String stopLabel = "やめる";
	
	/**
	 * Shows the selected child's nickname, image and age in view; nothing changes if the selected
	 * id has no record. A stored image is decoded at imgChildSize on both sides, otherwise the
	 * default drawable is set.
	 */
	protected static void bindChildView(View view){
		final Record child = SickNoteDatabase.getInstance().getChild(AppState.getSelectedChildId());
		
		if(child != null){
            ((TextView) view.findViewById(R.id.txt_nickname)).setText(child.nickname);
            ((ImageView) view.findViewById(R.id.img_child)).setImageDrawable(null);

            if(ChildImageFiles.childImageExists(AppState.getSelectedChildId())){
                ((ImageView) view.findViewById(R.id.img_child)).setImageDrawable(null);
                Bitmap bm = FileUtils.decodeSampledBitmap(ChildImageFiles.getChildImagePath(AppState.getSelectedChildId()), AppState.imgChildSize, AppState.imgChildSize);
                ((ImageView) view.findViewById(R.id.img_child)).setImageBitmap(bm);
            }
            else{
                ((ImageView) view.findViewById(R.id.img_child)).setImageResource(R.drawable.ic_baby);
            }
            
			AgeSpan as = new AgeSpan(child.getDate(), AppState.today);
			((TextView) view.findViewById(R.id.txt_age)).setText(as.formatText());
		}
	}
	
	/**
	 * Sends the subclass's log message as a custom dimension only when it is non-null, resets the
	 * dialog flag, and returns null, so no view is supplied here.
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// カスタムディメンションを送信
		final String path = this.getLogMessage();
		if (path != null){
			AnalyticsTracker.sendCustomDimension(path);
		}
		
		dialogShowing = false;

		return null;
	}

	/*
	 * こども選択、こども画像、切り抜きボタンのリスナーを設定する
	 */
	protected final void bindButtons(View v, final ChildSelectListener selectListener) {
		// v must contain btn_select_child, img_child and btn_crop_image, or findViewById returns
		// null and setting the listener throws.
		v.findViewById(R.id.btn_select_child).setOnClickListener(
				new ChildSelectClickListener(this, selectListener));

		v.findViewById(R.id.img_child)
				.setOnClickListener(new ChildImageClickListener(this));
		
		/*
		 * Crop
		 */
        v.findViewById(R.id.btn_crop_image)
        .setOnClickListener(new CropButtonClickListener(this));
	}
	
	
	/*
	 * エラーダイアログを表示する
	 */
	protected final	void showErrorDialog(String message){
		AlertDialog.Builder builder2 = new AlertDialog.Builder(f());
		builder2.setTitle(errorTitle);
		builder2.setMessage(message);
		// With no listener, OK only dismisses; dialogShowing is left as it is.
		builder2.setPositiveButton("OK", null);

		AlertDialog alert2 = builder2.create();
		alert2.show();
	}
	
	/**
	 * Shows items with the list_check row layout; checkItem -1 checks nothing, and only then is
	 * scrollTo used. Cancelling clears dialogShowing through SingleChoiceCancelListener.
	 */
	protected final	void showSingleChoiceDialog(String title, String[] items, int scrollTo, int checkItem, DialogInterface.OnClickListener listener){
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(f(), R.layout.list_check, items);
		
		AlertDialog.Builder builder2 = new AlertDialog.Builder(f());
		builder2.setTitle(title);
		builder2.setSingleChoiceItems(adapter, checkItem, listener);
		builder2.setOnCancelListener(new SingleChoiceCancelListener(this));

		AlertDialog alert2 = builder2.create();
		alert2.show();

		// 未選択の場合は指定位置までスクロール
		if(scrollTo > 0 && checkItem == -1){
			ListView lv = alert2.getListView(); 
			if(adapter.getCount() > scrollTo){
				lv.setSelectionFromTop(scrollTo, 0);
			}
		}
		dialogShowing = true;
	}

	/*
	 * 左右選択付きのリストダイアログ
	 */
	protected final	void showNurseDialog(BaseEntry nurseInfo, View customDialog, String title, String[] items, DialogInterface.OnClickListener listener){
		
		// customDialog must hold listView1 and nurse_group; list taps reach listener with the
		// tapped position, and the radio group sets nurseInfo.priority.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(f(), R.layout.list_check, items);
		ListView nurseJobList = (ListView)customDialog.findViewById(R.id.listView1);
		AlertDialog.Builder builder2 = new AlertDialog.Builder(f());
		nurseJobList.setAdapter(adapter);
		nurseJobList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		builder2.setTitle(title);
		builder2.setView(customDialog);
		builder2.setOnCancelListener(new ListDialogCancelListener(this));

		// The item listener is attached after show() because it needs the dialog instance returned
		// here.
		final AlertDialog alert2 = builder2.show();
		nurseJobList.setOnItemClickListener(new ListItemClickListener(this, listener, alert2));

		// Priority starts at 0, the value NurseGroupCheckListener gives nurse_left_and_right,
		// until another button is checked.
		nurseInfo.priority = 0;
		RadioGroup rdg = (RadioGroup)customDialog.findViewById(R.id.nurse_group);
		rdg.setOnCheckedChangeListener(new NurseGroupCheckListener(this, rdg, nurseInfo));
		dialogShowing = true;
	}

	/*
	 * MainActivityに選択コールバックを設定する
	 */
	protected final void setCurrentFragment(OnSelectListener dialog){
		
		android.support.v4.app.l activity = f();
		
		// Only a MainActivity receives the listener in callback2; for any other activity the call
		// does nothing.
		if(activity instanceof MainActivity){
			((MainActivity)activity).callback2 = dialog;
		}
	}

	/*
	 * Swipe
	 */
	protected boolean onSingleTap(MotionEvent e) {
		// Default returns false, so SwipeGestureListener reports a single tap as not consumed.
		return false;
	}
	
	@Override
	public void q() {
		// After the superclass call, clears the custom dimension a() may have sent.
		super.q();
		AnalyticsTracker.clearCustomDimension();
	}
	
	protected String getLogMessage() {
		// Null by default, so a() sends no dimension and CropButtonClickListener passes null as
		// the message.
		return null;
	}

	protected void onSwipeRight() {
	}
	protected void onSwipeLeft() {
	}
	protected static void onSwipeUp() {
	}
	protected static void onSwipeDown() {
	}

	private final jp.co.belnovan.android.ikulog.util.cropimage.callback.ProgressCallback cropProgressCallback = new CropProgressCallback(this);	
	final jp.co.belnovan.android.ikulog.util.cropimage.callback.IdleCallback cropIdleCallback = new CropIdleCallback(this);
	final jp.co.belnovan.android.ikulog.util.cropimage.callback.ResultCallback cropResultCallback = new CropResultCallback(this);
	final jp.co.belnovan.android.ikulog.util.cropimage.callback.SaveCallback cropSaveCallback = new CropSaveCallback(this);
	final jp.co.belnovan.android.ikulog.util.cropimage.callback.CancelCallback cropCancelCallback = new CropCancelCallback(this);

	/**
	 * ProgressDialogを非表示にします。
	 */
	public final void hideProgressDialog() {
		// Acts only when i() is true, C is non-null and a fragment exists under the
		// "ProgressDialog" tag; otherwise it does nothing, so repeated calls are harmless.
		if (i()) {
			final android.support.v4.app.r manager = C;
			if (manager != null) {
				final ProgressDialogFragment fragment = (ProgressDialogFragment) manager.a("ProgressDialog");
				if (fragment != null) {
					C.a().a(fragment).b();
				}
			}
		}
	}
	
}
