/*
 * Configuration screen for a seal widget: the user picks one child and fills seven numbered seal
 * slots from the database's seal list, and the choice is stored per widget id. onCreate reads the
 * widget id from the launch intent, restores the saved child id and comma-separated seal ids from
 * a SharedPreferences file named after this class, builds selectedSeals with one entry per slot
 * and binds the views. Taps on the child row or a slot open a choice dialog whose answer arrives
 * through onChoiceSelected. OK saves both keys, refreshes the widget through SealWidgetProvider
 * and returns RESULT_OK; other exits leave RESULT_CANCELED.
 */
package jp.co.belnovan.android.ikulog.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.l;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.SealResources;

/**
 * シール設定画面
 * 
 */
public class SealWidgetConfigure extends l implements
		View.OnClickListener, OnChoiceListener {

	/**
	 * Stays INVALID_APPWIDGET_ID until onCreate reads the launch extra; the preference keys
	 * written on OK and the result extra are both built from this value.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private List<Record> childList;
	private Record selectedChild = null;
	/**
	 * Every seal the database returns; choices from the seal dialog are indexes into this list,
	 * and onCreate refuses to continue when it holds fewer entries than there are slots.
	 */
	private List<Reading> candidateSeals;
	/**
	 * One seal per slot, parallel to sealViewIds: entry i is shown in view sealViewIds[i] and
	 * saved as the i-th comma-separated id.
	 */
	private List<Reading> selectedSeals;
	/**
	 * The order of these ids fixes each slot's index, its displayed number and its position in the
	 * saved string, and the array length (7) sets how many slots are loaded and saved.
	 */
	private int[] sealViewIds = { R.id.seal0, R.id.seal1, R.id.seal2,
			R.id.seal3, R.id.seal4, R.id.seal5, R.id.seal6 };

	// -----------------------------------------------------------------------------------------------------------------
	// 子供のID
	// -----------------------------------------------------------------------------------------------------------------
	static int loadChildId(Context context, int appWidgetId) {
		// Each widget instance gets its own key in a preferences file named after this class; -1
		// is returned when nothing was saved, and no child id is expected to match it.
		return context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.SealWidgetConfigure",
						Context.MODE_PRIVATE).getInt(
						SealWidgetConfigure.childPrefKey(appWidgetId), -1);
	}

	/**
	 * The widget id is embedded in the key so several widgets keep separate settings in the same
	 * file, e.g. widget 42 uses "SEAL_CHILD_42".
	 */
	private static String childPrefKey(int appWidgetId) {
		return String.format("SEAL_CHILD_%d", appWidgetId);
	}

	/**
	 * Removes only this widget's child key; commit writes synchronously before returning.
	 */
	static void clearChildId(Context context, int appWidgetId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.SealWidgetConfigure",
				Context.MODE_PRIVATE).edit();
		editor.remove(SealWidgetConfigure.childPrefKey(appWidgetId));
		editor.commit();
	}

	// -----------------------------------------------------------------------------------------------------------------

	// -----------------------------------------------------------------------------------------------------------------
	// シール(カンマ区切り番号)
	// -----------------------------------------------------------------------------------------------------------------
	static String loadSealArray(Context context, int appWidgetId) {
		// Returns null when this widget has never been saved, which onCreate treats as "use the
		// first seven candidates in order".
		return context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.SealWidgetConfigure",
						Context.MODE_PRIVATE).getString(
						SealWidgetConfigure.sealArrayPrefKey(appWidgetId), null);
	}

	/**
	 * Same per-widget scheme as the child key, e.g. "SEAL_ARRAY_42"; the stored value holds one
	 * seal id per slot, such as "3,8,1,…".
	 */
	private static String sealArrayPrefKey(int appWidgetId) {
		return String.format("SEAL_ARRAY_%d", appWidgetId);
	}

	static void clearSealArray(Context context, int appWidgetId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.SealWidgetConfigure",
				Context.MODE_PRIVATE).edit();
		editor.remove(SealWidgetConfigure.sealArrayPrefKey(appWidgetId));
		editor.commit();
	}

	// -----------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_seal_configure);

		// Set the result to CANCELED. This is will cause the widget host to
		// cancel the out if the user backs out.
		setResult(RESULT_CANCELED);

		// Find the widget id from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If they gave us an intent without the widget id, just bail.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			initError();
		} else {
			// The database is opened before getInstance is used for the child and seal lists
			// below.
			SickNoteDatabase.openInstance(getApplicationContext());

			// 子供の選択
			this.childList = SickNoteDatabase.getInstance().getChildren();
			if (this.childList.size() == 0) {
				initError();
			} else {
				// A stored -1 (nothing saved) or an id that no longer matches any child leaves
				// selectedChild null, so the first child in the list is used instead.
				int childId = loadChildId(getApplicationContext(), appWidgetId);
				for (Record child : this.childList) {
					if (childId == child.childId) {
						this.selectedChild = child;
						break;
					}
				}
				if (this.selectedChild == null) {
					this.selectedChild = this.childList.get(0);
				}

				// Taken from sealViewIds so the loops below follow the layout's slot count, seven
				// here.
				int maxsealsize = this.sealViewIds.length;
				String seal = loadSealArray(getApplicationContext(),
						appWidgetId);

				this.candidateSeals = SickNoteDatabase.getInstance().getSeals();
				// A null seal list, or fewer seals than slots, ends the screen with the same toast
				// as having no children, since the default branches below index candidateSeals up
				// to slot 6.
				if (this.candidateSeals == null || this.candidateSeals.size() < maxsealsize) {
					initError();
				} else {

					this.selectedSeals = new ArrayList<Reading>();

					// IDが存在しない
					if (seal == null) {
						// First configuration for this widget: slot i simply gets candidate i, so
						// the slots show candidates 0 through 6 in list order.
						for (int i = 0; i < maxsealsize; i++) {
							this.selectedSeals.add(this.candidateSeals.get(i));
						}
					} else {
						// カンマで分割
						String[] sealNums = seal.split(",", -1);

						// The split above uses limit -1, which keeps trailing empty fields, so
						// "3,,5" yields ["3", "", "5"] and an empty field still holds its slot
						// position.
						for (int i = 0; i < maxsealsize; i++) {
							if (sealNums.length < i) {
								this.selectedSeals.add(this.candidateSeals
										.get(i));
							} else {
								// A non-empty field is parsed as a seal id and matched by sealId,
								// not by list position; e.g. "8" picks the candidate whose sealId
								// is 8 wherever it sits in the list.
								if (!TextUtils.isEmpty(sealNums[i])) {

									// 存在する場合は取得、存在しない場合は基本を入れる
									int num = Integer
											.valueOf(sealNums[i]);

									Reading readingSeal = null;
									for (Reading existSeal : this.candidateSeals) {
										if (num == existSeal.sealId) {
											readingSeal = existSeal;
											break;
										}
									}
									// A saved seal id no longer among the candidates is replaced by
									// the default candidate for this slot's position.
									if (readingSeal == null) {
										readingSeal = this.candidateSeals
												.get(i);
									}
									this.selectedSeals.add(readingSeal);

								} else {
									// 未選択データ
									Reading readingSeal = this.candidateSeals
											.get(i);
									this.selectedSeals.add(readingSeal);
								}

							}
						}
					}

					initViews();
				}
			}
		}

	}

	/**
	 * Shared exit for every setup failure; the result was already set to RESULT_CANCELED in
	 * onCreate, so finishing here returns that result.
	 */
	private void initError() {
		Toast.makeText(this, "こども情報の登録が必要です。", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Relies on selectedSeals holding one entry per slot, which each branch of onCreate's loop
	 * ensures before this call; binds the child row, every slot, and the OK and Cancel buttons.
	 */
	private void initViews() {
		bindChild();

		for (int i = 0; i < this.sealViewIds.length; i++) {
			Reading reading = this.selectedSeals.get(i);

			int viewId = this.sealViewIds[i];
			bindSealView(viewId, reading);
		}

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	private void bindSealView(int viewId, Reading seal) {

		// Counts the slots before viewId to get its zero-based index, which is then shown
		// one-based with two digits: seal3 has index 3 and displays "04".
		int sealNum = 0;
		for (int i = 0; i < this.sealViewIds.length; i++) {
			if (viewId == this.sealViewIds[i]) {
				break;
			}
			sealNum++;
		}

		// The name label gets the seal's drawable on its left and the seal's name as text, and the
		// slot view is made clickable so a tap opens the seal dialog.
		View sealView = findViewById(viewId);
		((TextView) sealView.findViewById(R.id.txt_number)).setText(String
				.format("%02d", ++sealNum));
		((TextView) sealView.findViewById(R.id.txt_name))
				.setCompoundDrawablesWithIntrinsicBounds(
						SealResources.getDrawableId(
								getApplicationContext(), seal.sealId), 0, 0, 0);
		((TextView) sealView.findViewById(R.id.txt_name)).setText(seal.name);

		sealView.setOnClickListener(this);
	}

	/**
	 * Does nothing while no child is selected; onCreate sets one before initViews, and
	 * onChoiceSelected calls this again after a new pick.
	 */
	private void bindChild() {
		if (this.selectedChild != null) {
			Record child = this.selectedChild;
			View childView = findViewById(R.id.child);
			((TextView) childView.findViewById(R.id.txt_nickname))
					.setText(child.nickname);
			((ImageView) childView.findViewById(R.id.img_child))
					.setImageDrawable(null);
			File imageFile = ChildImageFiles.getChildImageFile(
					getApplicationContext(), child.childId);
			// A stored photo for the child is decoded down to the square img_child dimension;
			// without one the ic_baby drawable is shown.
			if (imageFile.exists()) {
				((ImageView) childView.findViewById(R.id.img_child))
						.setImageDrawable(null);
				int targetSize = getApplicationContext().getResources()
						.getDimensionPixelSize(R.dimen.img_child);
				Bitmap bitmap = FileUtils.decodeSampledBitmap(
						imageFile.getAbsolutePath(), targetSize, targetSize);
				((ImageView) childView.findViewById(R.id.img_child))
						.setImageBitmap(bitmap);
			} else {
				((ImageView) childView.findViewById(R.id.img_child))
						.setImageResource(R.drawable.ic_baby);
			}
			// The age shown is measured from the child's date to the current time truncated to the
			// month and rendered by AgeSpan.formatText.
			Calendar to = CalendarUtils
					.getNowTruncated(Calendar.MONTH);
			AgeSpan ageSpan = new AgeSpan(child.getDate(), to);
			((TextView) childView.findViewById(R.id.txt_age)).setText(ageSpan
					.formatText());
			childView.findViewById(R.id.btn_select_child).setOnClickListener(
					this);
		}
	}

	/**
	 * Receives a dialog's answer: viewId names the control that opened it, and index is a position
	 * in childList or candidateSeals.
	 */
	@Override
	public final void onChoiceSelected(int viewId, int index) {
		// A negative index is ignored, leaving the current selection unchanged.
		if (index >= 0) {
			switch (viewId) {
			case R.id.btn_select_child:
				this.selectedChild = this.childList.get(index);
				this.bindChild();
				break;
			case R.id.seal0:
			case R.id.seal1:
			case R.id.seal2:
			case R.id.seal3:
			case R.id.seal4:
			case R.id.seal5:
			case R.id.seal6:
				// The slot view is redrawn and then the matching selectedSeals entry replaced, so
				// the screen and the list saved on OK stay in step; e.g. picking candidate 4 for
				// seal2 replaces entry 2.
				Reading sel = this.candidateSeals.get(index);
				bindSealView(viewId, sel);

				switch (viewId) {
				case R.id.seal0:
					this.selectedSeals.set(0, sel);
					break;
				case R.id.seal1:
					this.selectedSeals.set(1, sel);
					break;
				case R.id.seal2:
					this.selectedSeals.set(2, sel);
					break;
				case R.id.seal3:
					this.selectedSeals.set(3, sel);
					break;
				case R.id.seal4:
					this.selectedSeals.set(4, sel);
					break;
				case R.id.seal5:
					this.selectedSeals.set(5, sel);
					break;
				case R.id.seal6:
					this.selectedSeals.set(6, sel);
					break;

				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_select_child:
			int viewId = view.getId();

			// A new ChildChoiceDialog is created only when the "dialog" lookup returns null; it
			// receives the child list, the current child id and this button's id, which is the id
			// onChoiceSelected switches on.
			if (this.b().a(
					"dialog") == null) {
				ChildChoiceDialog
						.newInstance(viewId, this.childList,
								this.selectedChild.childId)
						.a(
								this.b(), "dialog");
			}
			break;
		case R.id.seal0:
		case R.id.seal1:
		case R.id.seal2:
		case R.id.seal3:
		case R.id.seal4:
		case R.id.seal5:
		case R.id.seal6:
			// The slot's current seal is looked up so its id can be passed to the seal dialog
			// along with the tapped slot's view id.
			Reading sel = null;

			switch (view.getId()) {
			case R.id.seal0:
				sel = this.selectedSeals.get(0);
				break;
			case R.id.seal1:
				sel = this.selectedSeals.get(1);
				break;
			case R.id.seal2:
				sel = this.selectedSeals.get(2);
				break;
			case R.id.seal3:
				sel = this.selectedSeals.get(3);
				break;
			case R.id.seal4:
				sel = this.selectedSeals.get(4);
				break;
			case R.id.seal5:
				sel = this.selectedSeals.get(5);
				break;
			case R.id.seal6:
				sel = this.selectedSeals.get(6);
				break;
			}

			viewId = view.getId();

			if (this.b().a(
					"dialog") == null) {
				SealChoiceDialog
						.newInstance(viewId, this.candidateSeals,
								sel.sealId)
						.a(
								this.b(),
								"dialog");
			}
			break;
		case R.id.btn_ok:
			// 子供のidの保存
			Context context = getApplicationContext();
			
			// OK writes the child id first and then the seal list; both use commit, which writes
			// synchronously, so both values are stored before updateWidget runs.
			SharedPreferences.Editor editor = context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.SealWidgetConfigure",
					Context.MODE_PRIVATE).edit();
			editor.putInt(SealWidgetConfigure.childPrefKey(appWidgetId), this.selectedChild.childId);
			editor.commit();

			// シールのデータ作成
			StringBuilder sb = new StringBuilder();
			String saveSealData;
			// Joins the slot ids in slot order with commas and no trailing separator, e.g. ids 3,
			// 8 and 1 give "3,8,1"; onCreate's split reads them back by position.
			for (int i = 0; i < this.selectedSeals.size(); i++) {
				Reading reading = this.selectedSeals.get(i);

				if (i == 0) {
					sb.append(String.valueOf(reading.sealId));
				} else {
					sb.append("," + String.valueOf(reading.sealId));
				}
			}

			saveSealData = sb.toString();

			// シールのデータ保存
			// セーブデータを作成する(カンマ区切り)
			context = getApplicationContext();
			
			editor = context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.SealWidgetConfigure",
					Context.MODE_PRIVATE).edit();
			editor.putString(
					SealWidgetConfigure.sealArrayPrefKey(appWidgetId), saveSealData);
			editor.commit();

			Context context_ = this.getApplicationContext();

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context_);
			// Asks SealWidgetProvider to redraw this one widget id after both settings are stored.
			SealWidgetProvider.updateWidget(context_, appWidgetManager, appWidgetId);

			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);
			setResult(RESULT_OK, resultValue);
			finish();
			break;
		// Returns RESULT_CANCELED explicitly, the same result onCreate set at start.
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

}
