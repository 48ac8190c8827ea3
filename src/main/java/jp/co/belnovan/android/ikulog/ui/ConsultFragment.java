/*
 * Shows a consultation-preparation screen that lists one child's records over a date range held in
 * AppState.twoDaysAgo and AppState.endOfTomorrow, and turns the same data into plain mail text.
 * onCreateView wires the date and mail listeners, then calls populateTables. populateTables first
 * sets the shared column layout params and fills the symptom table in updateViews, then fills the
 * medicine, vaccine, food/drink and other-home tables. Each of those steps also stores its records
 * in a field, and buildMailBody reads those fields, so it depends on populateTables having run for
 * the current range. The date listeners change the AppState range and call populateTables again.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.model.Note;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.options.BitmaskOption;
import jp.co.belnovan.android.ikulog.startup.TutorialConsultActivity;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.util.SealResources;

/**
 * 受診準備画面Fragmentです．
 *
 */
public class ConsultFragment extends ImageCropFragment {

	/**
	 * Symptom types in display order; symptomRecordsByType holds the records for symptomTypeIds[i]
	 * at index i, and buildMailBody pairs the two by that index.
	 */
	static int[] symptomTypeIds = {1, 13, 14, 17, 9, 16, 15, 19, 18, 24};

	/**
	 * Each of these arrays is passed whole to getSealDataForSeals, so one table gets the records
	 * of all its types in one list.
	 */
	private static int[] medicineTypeIds = {20, 21, 22, 23};
	private static int[] vaccineTypeIds = {39};
	private static int[] foodDrinkTypeIds = {6, 7, 3, 2, 8, 30};
	private static int[] otherHomeTypeIds = {4, 5, 10, 11, 12, 25, 26, 31, 32, 33,
		27, 28, 29, 34, 35, 36, 40, 41, 37, 38};

	private static String EMPTY_TEXT = "";

	/**
	 * Pixel size used both for cell padding and for the gaps between cells; onCreateView sets it
	 * to 1sp before any table is built.
	 */
	private int cellPadding = 1;
	/**
	 * Highest kind 1 rank in the range, compared with each temperature record to mark the maximum.
	 */
	private int maxTemperature = 0;

	/**
	 * Rebuilt by updateViews with one list per entry of symptomTypeIds, empty lists included, so
	 * the indices stay aligned.
	 */
	List<ArrayList<BaseEntry>> symptomRecordsByType = new ArrayList<ArrayList<BaseEntry>>();
	/**
	 * These four are set by the populate methods on each refresh and read by buildMailBody; they
	 * stay null until populateTables has run.
	 */
	List<BaseEntry> medicineRecords;
	List<BaseEntry> vaccineRecords;
	List<BaseEntry> foodDrinkRecords;
	List<BaseEntry> otherHomeRecords;

	/**
	 * Every row and cell shares these params; their margins and weights are set in updateViews, so
	 * the other populate methods must run after it.
	 */
	TableLayout.LayoutParams fullWidthParams = new TableLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	/**
	 * A width of 0 with a weight makes TableRow split the width by weight; the Row variants differ
	 * only in having no bottom margin.
	 */
	TableRow.LayoutParams firstColumnParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams firstColumnRowParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams dateColumnParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams dateColumnRowParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams detailColumnParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams detailColumnRowParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams wideColumnParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT);

	/* (非 Javadoc)
	 * @see ImageCropFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		final View view = inflater.inflate(R.layout.fragment_consult, container, false);

		// Example: a scaledDensity of 2.625 gives (int)2.625 = 2 pixels, and a density below 1.0
		// truncates to 0.
		cellPadding = (int)(1 * g().getDisplayMetrics().scaledDensity);

		// チュートリアル処理
		PrefsStore prefsStore = new PrefsStore(f());
		// Starts the tutorial with request code 1 only while bit value 2 of the init status is
		// clear.
		if ((prefsStore.getInitStat() & 2) == 0) {
			startActivityForResult(new Intent(f(), TutorialConsultActivity.class), 1);
		}

		ChildSelectListener listener = new ConsultRefreshListener(this);
		bindButtons(view, listener);

		view.findViewById(R.id.txt_start_date).setOnClickListener(new StartDateClickListener(this));
		view.findViewById(R.id.txt_end_date).setOnClickListener(new EndDateClickListener(this));
		view.findViewById(R.id.txt_mail).setOnClickListener(new MailClickListener(this));

		// The tables are filled before the view is returned, so the record lists exist by the time
		// the mail button can be tapped.
		populateTables(view);

		return view;
	}

	@Override
	protected final String getLogMessage() {
		return "受診準備画面";
	}

	/**
	 * メール画面の文字列を構築します．
	 *
	 * @param f f
	 * @return メール文字列
	 */
	static String buildMailBody(ConsultFragment f) {
		SickNoteDatabase db = SickNoteDatabase.getInstance();
		StringBuilder b = new StringBuilder();

		final Record child = db.getChild(AppState.getSelectedChildId());
		// Age runs from the child's date to AppState.today.
		final AgeSpan span = new AgeSpan(child.getDate(), AppState.today);

		b.append("■名前\n");
		b.append(child.nickname + "\n");

		b.append("\n■月齢\n");
		b.append(span.formatText() + "\n");

		// 体重を取得
		db = SickNoteDatabase.getInstance();
		// Picks the newest height_weight row for the child, leaving out rows whose weight is 0.
		final String sqlHw = String.format(
				"SELECT * FROM height_weight WHERE child_id = %d AND NOT weight = 0 ORDER BY datetime DESC LIMIT 1",
				child.childId);

		SQLiteDatabase sqlDb = db.getReadableDatabase();
		final Cursor cursor = SickNoteDatabase.query(sqlDb, sqlHw);
		Note hw = null;
		if (cursor != null && cursor.moveToFirst()) {
			hw = new Note();
			// Columns are read by position (id, child_id, datetime, height, weight), so this
			// relies on the table's column order.
			hw.id = cursor.getInt(0);
			hw.childId = cursor.getInt(1);
			hw.date = cursor.getString(2);
			hw.height = cursor.getInt(3);
			hw.weight = cursor.getInt(4);
		}

		// The readable database is closed once the single read is done.
		sqlDb.close();

		b.append("\n■体重\n");
		// If no row has a weight, the heading is written with nothing under it.
		if (hw != null) {
			final String dateTxt = CalendarUtils.formatDate(hw.getDate(), CalendarUtils.yearMonthDayFormat);
			// The stored weight is divided by 1000 to give kilograms; for example 9350 prints as
			// "9.35kg".
			b.append(String.format("%.2fkg (%s)\n", (float)hw.weight / 1000, dateTxt));
		}

		b.append("\n■期間\n");
		// The period is the same AppState range the tables were filled from.
		b.append(CalendarUtils.formatDate(AppState.twoDaysAgo, CalendarUtils.yearMonthDayFormat) + " - ");
		b.append(CalendarUtils.formatDate(AppState.endOfTomorrow, CalendarUtils.yearMonthDayFormat));
		b.append("\n\n");

		// Only symptom types that have records get a section. get(i) needs updateViews to have
		// filled all ten lists, or it throws IndexOutOfBoundsException.
		for (int i=0; i<symptomTypeIds.length; i++) {
			if (f.symptomRecordsByType.get(i).size() > 0) {
				b.append("■" + SealResources.getSealTitle(symptomTypeIds[i]) + "\n");

				for (BaseEntry row : f.symptomRecordsByType.get(i)) {
					b.append(CalendarUtils.formatDate(row.getDateCalendar(), CalendarUtils.monthDayHourMinuteFormat) + "  ");
					// Kind 1 stores tenths of a degree, so a rank of 385 prints as 38.5℃.
					if (row.getKind() == 1) {
						b.append(String.format("%.1f℃", row.rank / 10f));
					} else {
						b.append(recordValueText(row));
					}
					b.append("\n");
				}
				b.append("\n");
			}
		}

		// Unlike the symptom sections, these four headings are always written, even when their
		// list is empty.
		b.append("\n■薬の投与歴\n");
		for (BaseEntry r : f.medicineRecords) {
			b.append(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.monthDayHourMinuteFormat) + "  ");
			String seal = SealResources.getSealTitle(r.getKind());
			String value = recordValueText(r);
			b.append(String.format("%s（%s）\n", seal, value));
		}

		b.append("\n■ワクチン接種歴\n");
		for (BaseEntry r : f.vaccineRecords) {
			b.append(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.monthDayHourMinuteFormat) + "  ");
			b.append(String.format("%s\n", recordValueText(r)));
		}

		b.append("\n■飲食\n");
		for (BaseEntry r : f.foodDrinkRecords) {
			b.append(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.monthDayHourMinuteFormat) + "  ");
			String seal = SealResources.getSealTitle(r.getKind());
			b.append(String.format("%s:%s\n", seal, recordValueText(r)));
		}

		b.append("\n■その他家での様子\n");
		for (BaseEntry r : f.otherHomeRecords) {
			b.append(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.monthDayHourMinuteFormat) + "  ");
			String seal = SealResources.getSealTitle(r.getKind());
			b.append(String.format("%s:%s\n", seal, recordValueText(r)));
		}

		b.append("\n育ログ　WMで作成");

		return b.toString();
	}

	/**
	 * Gives the plain-text value for the mail: joined labels for a BitmaskOption, otherwise the
	 * extra label. Kind 5 gets 睡眠 appended only when a value exists, and null becomes EMPTY_TEXT,
	 * so the mail never shows "null".
	 */
	private static String recordValueText(BaseEntry row) {
		String value = null;
		if (row instanceof BitmaskOption) {
			value = ((BitmaskOption)row).joinLabels();
			if (value == null) {
				value = null;
			}
		} else {
			value = row.getExtraLabel();
		}

		if (row.getKind() == 5 && value != null) {
			value += "睡眠";
		}

		if (value == null) {
			value = EMPTY_TEXT;
		}

		return value;
	}

	/**
	 * Like recordValueText but for the screen: bitmask labels are wrapped in red font markup and
	 * records with HTML text use getExtraText, so the caller must render the result as HTML where
	 * markup can occur.
	 */
	private static String recordText(BaseEntry row) {
		String messageStr = null;
		if (row instanceof BitmaskOption) {
			String tmp = ((BitmaskOption)row).joinLabels();
			if (tmp != null) {
				messageStr = "<font color='#ff0000'>" + tmp + "</font>";
			}
		} else {
			if (row.hasHtmlText()) {
				messageStr = row.getExtraText();
			} else {
				messageStr = row.getExtraLabel();
			}
		}

		// Adds the same kind 5 suffix as recordValueText, so the screen and the mail agree.
		if (row.getKind() == 5 && messageStr != null) {
			messageStr += "睡眠";
		}

		if (messageStr == null) {
			messageStr = EMPTY_TEXT;
		}

		return messageStr;
	}

	/**
	 * The order matters: updateViews sets the layout params that the four methods after it use.
	 */
	void populateTables(View view) {
		updateViews(view);
		populateMedicineTable(view);
		populateVaccineTable(view);
		populateFoodDrinkTable(view);
		populateOtherHomeTable(view);

	}

	/**
	 * Refreshes the child view and the range labels, sets the column margins and weights, then
	 * rebuilds the symptom table as a header row followed by one row per record, grouped by type.
	 */
	private void updateViews(View view) {
		bindChildView(view);
		((TextView)view.findViewById(R.id.txt_start_date)).setText(
				CalendarUtils.formatDate(AppState.twoDaysAgo, CalendarUtils.yearMonthDayFormat));
		((TextView)view.findViewById(R.id.txt_end_date)).setText(
				CalendarUtils.formatDate(AppState.endOfTomorrow, CalendarUtils.yearMonthDayFormat));

		// The symptom columns weigh 1, 1.5 and 2, so out of 4.5 the first column takes about 22%.
		// The medicine table's 1.5, 1.5 and 3.5 add up to 6.5.
		fullWidthParams.weight = 1;
		firstColumnParams.setMargins(0, 0, cellPadding, cellPadding);
		firstColumnParams.weight = 1;
		firstColumnRowParams.setMargins(0, 0, cellPadding, 0);
		firstColumnRowParams.weight = 1;
		dateColumnParams.setMargins(0, 0, cellPadding, cellPadding);
		dateColumnParams.weight = 1.5f;
		dateColumnRowParams.setMargins(0, 0, cellPadding, 0);
		dateColumnRowParams.weight = 1.5f;
		detailColumnParams.setMargins(0, 0, cellPadding, cellPadding);
		detailColumnParams.weight = 2;
		detailColumnRowParams.setMargins(0, 0, cellPadding, 0);
		detailColumnRowParams.weight = 2;
		wideColumnParams.setMargins(0, 0, cellPadding, cellPadding);
		wideColumnParams.weight = (float) 3.5;

		// Each kind 1 record whose rank equals this value is marked below, so tied readings all
		// get the mark.
		maxTemperature = SickNoteDatabase.getInstance().getMaxValue(
				AppState.getSelectedChildId(),
				AppState.twoDaysAgo, AppState.endOfTomorrow);

		TableLayout sympLayout = (TableLayout)view.findViewById(R.id.tbl_symptom);
		// Clears the old rows so that a refresh after a date change does not stack a second table.
		sympLayout.removeAllViews();

		// ヘッダ
		TableRow row = new TableRow(f());
		sympLayout.addView(row, fullWidthParams);
		row.addView(createHeaderCell("症状"), firstColumnParams);
		row.addView(createHeaderCell("いつ"), dateColumnParams);
		row.addView(createHeaderCell("詳細"), detailColumnParams);

		// Cleared first so the list rebuilt below lines up with symptomTypeIds from index 0.
		symptomRecordsByType.clear();
		for (int i : symptomTypeIds) {
			List<BaseEntry> records = SickNoteDatabase.getInstance().getSealData(
					AppState.getSelectedChildId(), i, AppState.twoDaysAgo, AppState.endOfTomorrow);
			// The list is added before the empty check, so a type with no records still takes its
			// index. The cast needs getSealData to return an ArrayList.
			symptomRecordsByType.add((ArrayList<BaseEntry>) records);
			if (records.size() == 0) {
				continue;
			}

			String sealStr;
			for (int j = 0; j < records.size(); j++) {
				BaseEntry r = records.get(j);
				boolean html = false;
				// Records with HTML text may hold markup from getExtraText, so their detail cell is
				// rendered as HTML.
				if (r.hasHtmlText()) {
					html = true;
				}
				StringBuffer firstColumn = new StringBuffer();
				StringBuffer secondColumn = new StringBuffer();

				firstColumn.append(CalendarUtils.formatDate(r.getDateCalendar(),
						CalendarUtils.monthDayHourMinuteFormat));
				String messageStr = recordText(r);

				// 期間中の最高体温に印を付ける
				if ((r.getKind() == 1) && (maxTemperature == r.rank)) {
					// A maximum of 375 or more gets a red (最高), for example 375, while 372 gets a
					// plain one.
					if (r.rank >= 375) {
						messageStr += "<font color='#ff0000'>(最高)</font>";
					} else {
						messageStr += "(最高)";
					}
				}
				secondColumn.append(messageStr);

				TableRow dataRow = new TableRow(f());
				sympLayout.addView(dataRow, fullWidthParams);

				// Only the first row of a type carries its title, so a group reads as one labelled
				// block.
				if (j == 0) {
					sealStr = SealResources.getSealTitle(i);
				} else {
					sealStr = "";
				}
				// Rows before the last use the Row params, which have no bottom margin, so a gap
				// appears only after each type's final row.
				if (j != records.size() - 1) {
					dataRow.addView(createCell(sealStr, false), firstColumnRowParams);
					dataRow.addView(createCell(firstColumn.toString(), false), dateColumnRowParams);
					dataRow.addView(createCell(secondColumn.toString(), html), detailColumnRowParams);

				} else {
					dataRow.addView(createCell(sealStr, false), firstColumnParams);
					dataRow.addView(createCell(firstColumn.toString(), false), dateColumnParams);
					dataRow.addView(createCell(secondColumn.toString(), html), detailColumnParams);
				}
			}

		}
	}

	/**
	 * Date and time are two columns that both use dateColumnParams. The type title gets the record
	 * text in parentheses only when its extra label is non-empty.
	 */
	private void populateMedicineTable(View view) {
		TableLayout medLayout = (TableLayout)view.findViewById(R.id.tbl_medi_his);
		medLayout.removeAllViews();

		// ヘッダ
		TableRow row = new TableRow(f());
		medLayout.addView(row, fullWidthParams);
		row.addView(createHeaderCell("投薬日"), dateColumnParams);
		row.addView(createHeaderCell("投薬時間"), dateColumnParams);
		row.addView(createHeaderCell("薬の種類"), wideColumnParams);

		medicineRecords = SickNoteDatabase.getInstance()
				.getSealDataForSeals(AppState.getSelectedChildId(), medicineTypeIds, AppState.twoDaysAgo, AppState.endOfTomorrow);

		for (int i = 0; i < medicineRecords.size(); i++) {
			BaseEntry r = medicineRecords.get(i);
			TableRow dataRow = new TableRow(f());
			medLayout.addView(dataRow, fullWidthParams);

			dataRow.addView(createCell(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.monthDayFormat), false), dateColumnParams);
			dataRow.addView(createCell(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.hourMinuteFormat), false), dateColumnParams);

			StringBuffer buf = new StringBuffer();
			buf.append(SealResources.getSealTitle(r.getKind()));
			if (r.getExtraLabel() != null && !r.getExtraLabel().equals("")) {
				buf.append("(" + recordText(r) + ")");
			}
			dataRow.addView(createCell(buf.toString(), false), wideColumnParams);

		}
	}

	/**
	 * The third column shows the extra label as it is, without the kind 5 suffix or null handling
	 * of recordText.
	 */
	private void populateVaccineTable(View view) {
		TableLayout vaccLayout = (TableLayout)view.findViewById(R.id.tbl_vacc_his);
		vaccLayout.removeAllViews();

		TableRow row = new TableRow(f());
		vaccLayout.addView(row, fullWidthParams);
		row.addView(createHeaderCell("接種日"), dateColumnParams);
		row.addView(createHeaderCell("接種時間"), dateColumnParams);
		row.addView(createHeaderCell("ワクチンの種類"), wideColumnParams);

		vaccineRecords = SickNoteDatabase.getInstance()
				.getSealDataForSeals(AppState.getSelectedChildId(), vaccineTypeIds, AppState.twoDaysAgo, AppState.endOfTomorrow);

		for (int i = 0; i < vaccineRecords.size(); i++) {
			BaseEntry r = vaccineRecords.get(i);
			TableRow dataRow = new TableRow(f());
			vaccLayout.addView(dataRow, fullWidthParams);

			dataRow.addView(createCell(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.monthDayFormat), false), dateColumnParams);
			dataRow.addView(createCell(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.hourMinuteFormat), false), dateColumnParams);
			dataRow.addView(createCell(r.getExtraLabel(), false), wideColumnParams);

		}
	}

	/**
	 * Four columns weighted 1.5, 1, 1.5 and 2; the time column reuses firstColumnParams for its
	 * weight of 1.
	 */
	private void populateFoodDrinkTable(View view) {
		TableLayout hisLayout = (TableLayout)view.findViewById(R.id.tbl_food_drink);
		hisLayout.removeAllViews();

		TableRow row = new TableRow(f());
		hisLayout.addView(row, fullWidthParams);
		row.addView(createHeaderCell("日付"), dateColumnParams);
		row.addView(createHeaderCell("時刻"), firstColumnParams);
		row.addView(createHeaderCell("アイコン"), dateColumnParams);
		row.addView(createHeaderCell("詳細"), detailColumnParams);

		foodDrinkRecords = SickNoteDatabase.getInstance()
				.getSealDataForSeals(AppState.getSelectedChildId(), foodDrinkTypeIds, AppState.twoDaysAgo, AppState.endOfTomorrow);

		for (int i = 0; i < foodDrinkRecords.size(); i++) {
			BaseEntry r = foodDrinkRecords.get(i);
			TableRow dataRow = new TableRow(f());
			hisLayout.addView(dataRow, fullWidthParams);

			dataRow.addView(createCell(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.monthDayFormat), false), dateColumnParams);
			dataRow.addView(createCell(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.hourMinuteFormat), false), firstColumnParams);
			dataRow.addView(createCell(SealResources.getSealTitle(r.getKind()), false), dateColumnParams);
			dataRow.addView(createCell(recordText(r), false), detailColumnParams);
		}
	}

	/**
	 * Same layout as the food table, except that the detail cell is rendered as HTML when the
	 * record has HTML text.
	 */
	private void populateOtherHomeTable(View view) {
		TableLayout hisLayout = (TableLayout)view.findViewById(R.id.tbl_ohter_home);
		hisLayout.removeAllViews();

		// ヘッダ
		TableRow row = new TableRow(f());
		hisLayout.addView(row, fullWidthParams);
		row.addView(createHeaderCell("日付"), dateColumnParams);
		row.addView(createHeaderCell("時刻"), firstColumnParams);
		row.addView(createHeaderCell("アイコン"), dateColumnParams);
		row.addView(createHeaderCell("詳細"), detailColumnParams);

		otherHomeRecords = SickNoteDatabase.getInstance()
				.getSealDataForSeals(AppState.getSelectedChildId(), otherHomeTypeIds, AppState.twoDaysAgo, AppState.endOfTomorrow);

		for (int i = 0; i < otherHomeRecords.size(); i++) {
			BaseEntry r = otherHomeRecords.get(i);
			TableRow dataRow = new TableRow(f());
			hisLayout.addView(dataRow, fullWidthParams);

			dataRow.addView(createCell(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.monthDayFormat), false), dateColumnParams);
			dataRow.addView(createCell(CalendarUtils.formatDate(r.getDateCalendar(), CalendarUtils.hourMinuteFormat), false), firstColumnParams);
			dataRow.addView(createCell(SealResources.getSealTitle(r.getKind()), false), dateColumnParams);
			dataRow.addView(createCell(recordText(r), r.hasHtmlText()), detailColumnParams);
		}
	}

	/**
	 * Builds a createCell cell and restyles it with white, centered text on a brown background.
	 */
	private TextView createHeaderCell(String text) {
		TextView text0 = createCell(text, false);
		text0.setTextColor(Color.WHITE);
		text0.setBackgroundResource(R.color.brown);
		text0.setGravity(Gravity.CENTER);

		return text0;
	}

	/**
	 * When html is true the text is parsed with Html.fromHtml; otherwise any markup shows up as
	 * literal text. Cells use 14dp text with cellPadding on the left and right.
	 */
	private TextView createCell(String text, boolean html) {
		TextView text0 = new TextView(f());
		text0.setText(html ? Html.fromHtml(text) : text);
		text0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		text0.setPadding(cellPadding, 0, cellPadding, 0);
		text0.setBackgroundResource(R.color.white);

		return text0;
	}
}
