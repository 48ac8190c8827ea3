/*
 * Keeps process-wide static state for the app. init fills the file base path, the selected child
 * ID read from the database, a set of calendars derived from the truncated current time, image
 * sizes from resources and a new bitmap cache, and it clears the cached group and summary. The
 * fields that init sets stay null or zero until init has run. setSelectedChildId keeps the stored
 * child ID in step with the database, and the group and summary slots are shared under the class
 * lock.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Group;
import jp.co.belnovan.android.ikulog.model.Pair2;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.model.Summary;

// アプリ状態
public final class AppState {
	/**
	 * Path to the "res/" folder under the app's files dir, ending in a slash. init sets it and
	 * creates the folder, so it is null before init runs.
	 */
	public static String basePath;

	// 選択中の子供のID
	public static int getSelectedChildId() {
		return selectedChildId;
	}

	public static void setSelectedChildId(int value) {
		// Reads the stored app info so the version column is written back unchanged next to the
		// new child ID.
		final Pair2 pair = SickNoteDatabase.getInstance().getAppInfo();
		// The assignment inside the call stores value into pair.selectedChildId before formatting, so
		// the same pair holds the new child ID. The app table is updated with no WHERE clause, so
		// every row is rewritten.
		SickNoteDatabase.getInstance().executeWrite(String.format("UPDATE app SET version=%d, selected_child_id=%d", pair.version, pair.selectedChildId = value));
		// The cached copy is updated only after the database write, so if the write throws, the
		// old ID stays cached.
		selectedChildId = value;
	}

	/**
	 * Loaded from the database by init and kept in step by setSelectedChildId.
	 */
	private static int selectedChildId = 0;

	// init()でセットされる状態
	public static Context context; // 起動時に１回セットされる
	/**
	 * init sets each calendar below from its own getNowTruncated(2) call and then shifts some of
	 * them.
	 */
	public static Calendar today;
	public static Calendar current;
	public static Calendar reference;
	public static Calendar twoDaysAgo; // 2日前
	public static Calendar endOfTomorrow; // 1日後の1ミリ秒前
	public static Calendar weekStart;
	public static Calendar milkWeekStart;
	public static Calendar lastTwoDays; // 2日前
	public static Calendar anchor;
	public static int imgChildSize;
	public static int imgMemoSize;
	public static int imgSealSize;
	public static int imgSealDetailSize;
	/**
	 * init replaces it with a new BitmapCache each time it runs.
	 */
	private static BitmapCache bitmapCache = null;

	/**
	 * Latest group and summary accepted by replaceGroup and replaceSummary; init resets both to
	 * null.
	 */
	private static Group lastGroup = null;
	private static Summary lastSummary = null;

	public static int defaultCount = 5;

	/**
	 * True when thisDate is strictly later than thatDate, or when thatDate is null and thisDate is
	 * not. Equal dates, both null, or only thisDate null give false.
	 */
	private static synchronized boolean isNewerThan(
			Calendar thisDate,
			Calendar thatDate) {

		if(thatDate != null || thisDate != null) {
			if(thatDate == null) return true;
			if(thisDate != null && thisDate.compareTo(thatDate) > 0) return true;
		}
		return false;
	}

	/**
	 * A null argument returns the stored group and changes nothing. A non-null group replaces the
	 * stored one only if isNewerThan accepts its date, and then the method returns null. A group
	 * whose date is null is never stored.
	 */
	public static synchronized Group replaceGroup(Group v) {
		Group r = null;
		if(v == null) {
			r = lastGroup;
		} else {
			Calendar thatDate = null;
			if(lastGroup != null) thatDate = lastGroup.date;
			if(isNewerThan(v.date, thatDate)) {
				lastGroup = v;
			}
		}
		return r;
	}

	/**
	 * Same rule as replaceGroup, applied to the summary slot.
	 */
	public static synchronized Summary replaceSummary(Summary v) {
		Summary r = null;
		if(v == null) {
			r = lastSummary;
		} else {
			Calendar thatDate = null;
			if(lastSummary != null) thatDate = lastSummary.date;
			if(isNewerThan(v.date, thatDate)) {
				lastSummary = v;
			}
		}
		return r;
	}

	public static void init(final Context context) {
		AppState.context = context;

		basePath = AppState.context.getFilesDir().getPath() + File.separator + "res/";

		FileUtils.ensureDirectory(basePath);

		// 選択中の子供のIDをDBから取得
		selectedChildId = SickNoteDatabase.getInstance().getAppInfo().selectedChildId;

		today = CalendarUtils.getNowTruncated(2);
		current = CalendarUtils.getNowTruncated(2);

		reference = CalendarUtils.getNowTruncated(2);

		twoDaysAgo = CalendarUtils.getNowTruncated(2);
		twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);

		// Truncated now plus one day minus one millisecond: if truncation gave 00:00 on the 10th,
		// this becomes 23:59:59.999 on the 10th.
		endOfTomorrow = CalendarUtils.getNowTruncated(2);
		endOfTomorrow.add(Calendar.DAY_OF_MONTH, 1);
		endOfTomorrow.add(Calendar.MILLISECOND, -1);

		// Steps back by the week index to reach the week's first day; an index of 3 moves back
		// three days, and 0 leaves the date unchanged.
		weekStart = CalendarUtils.getNowTruncated(2);
		int dayOfWeek = CalendarUtils.getWeekIndex(weekStart);
		weekStart.add(Calendar.DAY_OF_MONTH, -dayOfWeek);

		milkWeekStart = CalendarUtils.getNowTruncated(2);
		// Like weekStart, the first day of the current week: the milk graph shows one week.
		int milkDayOfWeek = CalendarUtils.getWeekIndex(milkWeekStart);
		milkWeekStart.add(Calendar.DAY_OF_MONTH, -milkDayOfWeek);

		lastTwoDays = CalendarUtils.getNowTruncated(2);
		lastTwoDays.add(Calendar.DAY_OF_MONTH, -2);

		anchor = CalendarUtils.getNowTruncated(2);

		imgChildSize = context.getResources().getDimensionPixelSize(R.dimen.img_child);
		imgMemoSize = context.getResources().getDimensionPixelSize(R.dimen.img_memo);
		imgSealSize = context.getResources().getDimensionPixelSize(R.dimen.img_seal);
		imgSealDetailSize = context.getResources().getDimensionPixelSize(R.dimen.img_seal_detail);

		bitmapCache = new BitmapCache();

		lastSummary = null;
		lastGroup = null;

		FileUtils.clearThumbnailCache(AppState.context);
	}

	/**
	 * Persists the first child that getChildren returns; when there are no children, the current
	 * selection is left as it is.
	 */
	public static void selectFirstChild() {
		// 先頭の子供を選択
		Iterator<Record> ite = SickNoteDatabase.getInstance().getChildren().iterator();
		if(ite.hasNext()) {
			// The first child's id is selected.
			setSelectedChildId(ite.next().childId);
		}
	}

}
