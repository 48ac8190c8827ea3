/*
 * Shows a rename row for each seal id in sealTypeIds, in that order. Each row is bound to its
 * Reading from the database, and edits write straight into Reading.name. Save refuses if any row
 * is empty. Otherwise it writes the whole seal list back with replaceSeals and reloads
 * SealResources so the new names are used.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.util.SealResources;

/**
 * シール名称の変更を行うActivity クラス
 */
public class SealRenameActivity extends ImagePickerActivity {

	/**
	 * Only the seals with these ids can be renamed, and they are listed in this order.
	 */
	protected int[] sealTypeIds = { 27, 28, 29, 34, 35, 36 };

	/**
	 * Holds every seal from the database; only the renamable ones get rows, but the whole list is
	 * passed to replaceSeals.
	 */
	protected List<Reading> sealList;
	protected LinearLayout listContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_seal_rename);

		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText(R.string.seal_rename);

		// キャンセルボタン
		findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						setResult(RESULT_CANCELED, null);
						finish();
					}
				});

		// 保存ボタン
		findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Any empty row stops the save with a message, and RESULT_OK is set only
						// after every row has passed this check.
						for (int i = 0; i < listContainer.getChildCount(); ++i) {
							View container = listContainer.getChildAt(i);
							EditText txtName = (EditText) container
									.findViewById(R.id.txt_name);
							if (txtName == null || txtName.length() == 0) {
								showConfirm("未入力の項目があります。\n必ず入力して下さい。", null);
								return;
							}
						}
						setResult(RESULT_OK, null);
						SickNoteDatabase dbHelper = SickNoteDatabase.getInstance();
						dbHelper.replaceSeals(sealList);
						SealResources.loadSealList();
						finish();
					}
				});

		listContainer = (LinearLayout) findViewById(R.id.ll_list);
		sealList = SickNoteDatabase.getInstance().getSeals();

		// The outer loop over ids fixes the row order. An id with no matching Reading gets no row,
		// and break keeps only the first match.
		for (int id : sealTypeIds) {
			for (final Reading reading : sealList) {
				if (id != reading.sealId) {
					continue;
				}
				View vi = getLayoutInflater().inflate(
						R.layout.list_seal_rename, null);
				listContainer.addView(vi);
				ImageView vcSeal = (ImageView) vi.findViewById(R.id.img_seal);
				EditText txtName = (EditText) vi.findViewById(R.id.txt_name);
				vcSeal.setImageDrawable(SealResources
						.getSealDrawable(reading.sealId));
				txtName.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
						reading.name = s.toString();
						findViewById(R.id.btn_save).setEnabled(true);
					}

					public void beforeTextChanged(CharSequence s,
							int start, int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
				// The watcher is already attached, so this setText enables save; that is why save
				// is disabled again after every row is built.
				txtName.setText(reading.name);
				break;
			}
		}

		findViewById(R.id.btn_save).setEnabled(false);
	}
}
