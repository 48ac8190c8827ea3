/*
 * Shows one day of records for the selected child as a vertical timeline of 24 × cellsPerHour
 * rows, each row holding icons for that day's stored seal entries. It also shows a paged palette
 * of seal kinds that can be dropped onto the timeline, and a header with the date, photo and memo.
 * AppState.current is the day on screen, and refreshDay is the central redraw: it rebinds the
 * child view, photo and memo, date labels, seal icons, row overflow hints and row colours. A drop
 * on the timeline reaches handleSealAt through the static entry points. handleSealAt either stores
 * the entry at once or first asks for a level in a dialog, then insertSeal writes the row and
 * refreshDay redraws. Detail, memo, sort and rename screens report back through onActivityResult
 * with request codes 1 to 4. The static cellsPerHour must be set in onCreateView before any index
 * arithmetic, because the index helpers divide by it.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ad.AdClickListener;
import jp.co.belnovan.android.ikulog.ad.AdViewHelper;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeManager;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.model.DailyRecord;
import jp.co.belnovan.android.ikulog.model.Entry;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.model.Summary;
import jp.co.belnovan.android.ikulog.model.TimedRecord;
import jp.co.belnovan.android.ikulog.options.DiseaseOption;
import jp.co.belnovan.android.ikulog.options.DurationMinutes;
import jp.co.belnovan.android.ikulog.options.LiverDiseaseOption;
import jp.co.belnovan.android.ikulog.options.NoteSeal;
import jp.co.belnovan.android.ikulog.options.OptionBase;
import jp.co.belnovan.android.ikulog.parts.PageIndicator;
import jp.co.belnovan.android.ikulog.parts.SlideView;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.IntervalCounter;
import jp.co.belnovan.android.ikulog.util.MemoPhotoFiles;
import jp.co.belnovan.android.ikulog.util.SealResources;
import jp.co.belnovan.android.ikulog.util.TickListener;

public class HomeFragment extends ImageCropFragment {
	protected LayoutInflater inflater;
	protected ViewGroup container;
	
    /**
     * Maps each row index to the seal_hour container inside that row; setupHourGrid fills keys 0
     * to 24 × cellsPerHour − 1 in order, so loops from 0 to size() − 1 visit every row.
     */
    private SparseArray<View> hourContainers = new SparseArray<View> ();
	/**
	 * Maps each row index to the whole row frame, used for hit tests, drag highlighting and band
	 * colours.
	 */
	SparseArray<View> hourViews = new SparseArray<View> ();
	/**
	 * Entries for the day on screen, in the order the database returns them; the first layout pass
	 * scrolls to the row of seals.get(0) when the day is not today.
	 */
	List<BaseEntry> seals;
	ViewFlipper dateFlipper;
	ViewFlipper sealFlipper;

	/**
	 * Option entry waiting for a choice in the level dialog; the dialog's click listener reads it
	 * when the user answers.
	 */
	OptionBase selectedSeal;

	Animation topInAnim;
	Animation bottomOutAnim;
	
	Animation adRightInAnim;
	Animation adLeftOutAnim;
	
	File thumbnailDir;
	
	SlideView slideView;
	
	/**
	 * Row currently highlighted while a seal is dragged, or -1 for none; refreshHourColors resets
	 * it because it repaints every row.
	 */
	int selectedIndex = -1;

	PageIndicator pageIndicator;
	
	/**
	 * Set in onCreateView and cleared by the first layout pass that finds the scroll view, so the
	 * automatic initial scroll happens once per view.
	 */
	boolean needsInitialScroll = true;

	/**
	 * Rows per hour, static so the static index helpers can read it; each row covers 60 /
	 * cellsPerHour minutes, for example 15 minutes when it is 4. It is zero until onCreateView
	 * sets it, and the helpers divide by it.
	 */
	static int cellsPerHour = 0;

	/**
	 * Created only when the first ad bind fails, so onDestroyView checks it for null.
	 */
	Handler	handler;

	/**
	 * Inflated layout kept for listeners and redraws that run after onCreateView has returned.
	 */
	View rootView;

	// Entry points for the drag callbacks of the timeline
	static void scrollWhileDragging(HomeFragment f, float y) { f.autoScroll(y); }
	static void moveDraggedSeal(HomeFragment f, float x, float y) { f.highlightAt(x, y); }
	static int findHourIndex(HomeFragment f, float x, float y) { return f.findHourIndex(x, y); }
	static void handleSealAt(HomeFragment f, int kind, int hourOfDay, int minute) { f.handleSealAt(kind, hourOfDay, minute); }
	/**
	 * The day argument is not read; refreshDay always redraws AppState.current.
	 */
	static void updateSealPanel(HomeFragment f, Calendar day) { f.refreshDay(f.rootView); }
	static void cancelDelayedRefresh(HomeFragment f) { f.pendingRefresh = false; }
	
	/**
	 * Rebuilds the icons for AppState.current. Every row container is emptied first, so repeated
	 * calls do not duplicate icons. Each entry goes into row timeToIndex(date). The icon's tag is
	 * the entry itself, so clicks and long clicks act on that entry.
	 */
	private void populateSeals() {
		SickNoteDatabase db = SickNoteDatabase.getInstance();

		for (int i = 0; i < hourContainers.size(); i ++) {
		    LinearLayout container = (LinearLayout) hourContainers.get(i);
		    container.removeAllViews();
		}

		// Passing AppState.current as both bounds limits the query to the one day on screen.
		seals = db.getSealDataBetween(AppState.getSelectedChildId(), AppState.current, AppState.current);
		
		for (int i = 0; i < seals.size(); i ++) {
			BaseEntry record = seals.get(i);
			Calendar date = record.getDateCalendar();
			// With cellsPerHour = 4, an entry at 9:40 lands in row 9 × 4 + 40 / 15 = 38.
			int index = timeToIndex(date);

			LinearLayout container = (LinearLayout) hourContainers.get(index);
			RelativeLayout img;

			// アイコンの配置
			img = (RelativeLayout) inflater.inflate(R.layout.sub_seal, null); // null precludes the usage of "container" for LayoutParams
			container.addView(img);

			ImageView seal = (ImageView) img.findViewById(R.id.bt_seal);
			seal.setTag(record);
			// A per-entry image file, keyed by the entry id, replaces the kind's default drawable
			// and is decoded at imgSealSize on each side.
			if (SealResources.hasSealImage(record.getId())) {
				seal.setImageDrawable(null);
				// 画像差し替え
				Bitmap bm = FileUtils.decodeSampledBitmap(SealResources.getSealImagePath(record.getId()),
						AppState.imgSealSize, AppState.imgSealSize);
				seal.setImageBitmap(bm);
			} else {
				seal.setImageDrawable(SealResources.getSealDrawable(record.getKind()));
			}
			
			seal.setOnClickListener(new OnClickListener () {
				@Override
				public void onClick(View v) {
					BaseEntry record = (BaseEntry) v.getTag();
					
					Intent intent = new Intent(getActivity(), SealResources.getDetailActivityClass(record.getKind()));
					intent.putExtra("SEAL_DATA", record);
					// Request code 1; on RESULT_OK, onActivityResult reloads the icons because the
					// entry or its image may have changed.
					startActivityForResult(intent, 1);
				}
				
			});
			seal.setOnLongClickListener(new RecordLongClickListener(this, record));

			TextView txtName = (TextView) img.findViewById(R.id.txt_name);
			TextView txtContent = (TextView) img.findViewById(R.id.txt_content);

			// Entries with an extra label show it beside the kind name, and both texts animate in;
			// entries without one show only the kind name.
			if (record.getExtraLabel() != null) {
				txtName.setText(record.getKindLabel());
				txtName.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.seal_name));
				CharSequence content;
				// NoteSeal entries and kind 24 show at most four characters, so a six-character
				// label shows only its first four.
				if (record instanceof NoteSeal || record.getKind() == 24) {
					// ４文字制限
					content = (record.getExtraLabel().length() > 4 ? record.getExtraLabel().substring(0, 4): record.getExtraLabel());
				} else if (record.getKind() == 2) {
					// Kind 2 entries are DurationMinutes. Priority 1 or 2 picks a one-character
					// prefix and any other priority adds none, then rank is followed by the minute
					// suffix; for example priority 2 and rank 10 give "左10分".
					DurationMinutes durationMinutes = (DurationMinutes) record;
					String text = "";
					switch (durationMinutes.priority) {
					case 1:
						// 右
						text += "右";
						break;
					case 2:
						// 左
						text += "左";
						break;
					}
					
					// 分
					text += durationMinutes.rank + "分";
					content = text;
				} else if (record.getKind() == 39) {
					// Kind 39 shows the first four characters of its alternate label rather than
					// the extra label.
					LiverDiseaseOption lo = (LiverDiseaseOption) record;
					content = (lo.getAltLabel().length() > 4 ? lo.getAltLabel().substring(0, 4): lo.getAltLabel());
				} else if (record.hasHtmlText()) {
					// Entries that report HTML text are rendered from getExtraText, not from the
					// extra label tested above.
					content = Html.fromHtml(record.getExtraText());
				} else {
					content = record.getExtraLabel();
				}
				txtContent.setText(content);
				txtContent.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.seal_content));
			} else {
				txtName.setText(record.getKindLabel());
				txtContent.setText("");
			}
		}
	}

	/**
	 * Converts a time of day to a row: hour × cellsPerHour plus whole steps of 60 / cellsPerHour
	 * minutes. With cellsPerHour = 2, 13:45 gives 26 + 45 / 30 = 27. When the minute is below one
	 * step, the added term would be 0 anyway.
	 */
	static int timeToIndex(Calendar date) {
		int hour = date.get(Calendar.HOUR_OF_DAY);
		int min = date.get(Calendar.MINUTE);

		int index = hour * cellsPerHour;
		if (min >= 60 / cellsPerHour)
			index += min / (60 / cellsPerHour);
		return index;
	}

	// Returns the timeline row under the given screen position, or -1
	private int findHourIndex(float x, float y) {
		// Uses global visible rectangles, so rows scrolled out of view never match, and the first
		// row containing the point wins.
		for (int i = 0; i < hourViews.size(); i ++) {
			View line = hourViews.get(i);
			Rect rect = new Rect();
			if (line.getGlobalVisibleRect(rect) && rect.contains((int) x, (int) y)) {
				return i;
			}
		}
		return -1;
	}

	// Scrolls the timeline while a seal is dragged near its top or bottom edge
	private void autoScroll(float y) {
		// Runs on each drag move. A band 40 px either side of the scroll view's top edge scrolls
		// up by 20 px per call, and the same band at the bottom edge scrolls down by 20 px.
		ScrollView sv = (ScrollView) rootView.findViewById(R.id.sv_timeline);
		Rect rect = new Rect();
		if (sv.getGlobalVisibleRect(rect)) {
			// Upward scrolling waits until the pointer has once been more than 40 px below the top
			// edge, so a drag that starts in the top band does not scroll up at once; this method
			// only ever sets the flag.
			if (y > rect.top + 40) {
				dragging = true;
			}
			if (rect.top - 40 < y && y < rect.top + 40 && dragging) {
				sv.smoothScrollBy(0, -20);
			}
			if (rect.bottom - 40 < y && y < rect.bottom + 40) {
				sv.smoothScrollBy(0, 20);
			}
		}
	}

	/**
	 * Inverse of the hour part of timeToIndex; with cellsPerHour = 2, row 27 maps to hour 13.
	 */
	static int hourFromIndex(int index) {
		return index / cellsPerHour;
	}

	// Highlights the timeline row under the dragged seal
	private void highlightAt(float x, float y) {
		int index = findHourIndex(x, y);
		if (index != -1) {
			if (selectedIndex != index) {
				// Restores the previous row the same way refreshHourColors paints it: transparent
				// background, band colour bar, and the separator only on rows that start a
				// six-hour band.
				if (selectedIndex != -1) {
					FrameLayout line = (FrameLayout) hourViews.get(selectedIndex);
					line.setBackgroundResource(R.color.transparent);
					View bar = line.findViewById(R.id.color_bar);
					int color = hourColor(selectedIndex);
					bar.setBackgroundResource(color);
					if (selectedIndex == 0 || selectedIndex % (cellsPerHour * 6) == 0) {
						line.findViewById(R.id.line_separator).setBackgroundResource(color);
					}
				}
				// Restoring a row can clear the now marker, so it is repainted whenever the day on
				// screen is today, before the new row gets the selection colour.
				if (CalendarUtils.daysBetween(AppState.current, AppState.today) == 0) {
					((FrameLayout) hourViews.get(nowIndex)).setBackgroundResource(R.color.now_time);
				}
				((FrameLayout) hourViews.get(index)).setBackgroundResource(R.color.select_time);
			}
			selectedIndex = index;
		} else {
			// The pointer is off every row, so the old highlight is undone and the selection is
			// cleared.
			if (selectedIndex != -1) {
				FrameLayout line = (FrameLayout) hourViews.get(selectedIndex);
				line.setBackgroundResource(R.color.transparent);
				View bar = line.findViewById(R.id.color_bar);
				int color = hourColor(selectedIndex);
				bar.setBackgroundResource(color);
				if (selectedIndex == 0 || selectedIndex % (cellsPerHour * 6) == 0) {
					line.findViewById(R.id.line_separator).setBackgroundResource(color);
				}
				if (CalendarUtils.daysBetween(AppState.current, AppState.today) == 0) {
					((FrameLayout) hourViews.get(nowIndex)).setBackgroundResource(R.color.now_time);
				}
			}
			selectedIndex = -1;
		}
	}

	/**
	 * Builds the palette from the stored seal order, five slots per page, with a sort button and a
	 * rename button added to the last page. A rebuild after sorting or renaming starts from an
	 * empty flipper, so the old pages are replaced.
	 */
	private void setupSealPager(View rootView) {
		dateFlipper = (ViewFlipper) rootView.findViewById(R.id.vf_timeline);
		
		OnClickListener ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_seal_pre) {
					sealFlipper.setOutAnimation(getActivity(), R.anim.right_out);
					sealFlipper.setInAnimation(getActivity(), R.anim.left_in);
					sealFlipper.showPrevious();
				} else {
					sealFlipper.setOutAnimation(getActivity(), R.anim.left_out);
					sealFlipper.setInAnimation(getActivity(), R.anim.right_in);
					sealFlipper.showNext();
				}

				// Each page's tag is its page number (set below), and it drives the indicator;
				// ViewFlipper wraps from the last page to the first and back.
				int index = (Integer)sealFlipper.getCurrentView().getTag();
			
				pageIndicator.setCurrentPage(index);
			}
			
		};
		
		rootView.findViewById(R.id.btn_seal_pre).setOnClickListener(ocl);
		rootView.findViewById(R.id.btn_seal_next).setOnClickListener(ocl);
		
		sealFlipper = (ViewFlipper) rootView.findViewById(R.id.vf_seal_select);
		sealFlipper.removeAllViews();
		
		List<Reading> seals = SickNoteDatabase.getInstance().getSeals();
		
		int cntPerPage = 5;
		// Ceiling division over the seal count plus two slots for the sort and rename buttons.
		// With 8 seals that is 10 slots, so 2 pages, and the second page holds 3 seals plus both
		// buttons.
		int pageCount = (seals.size() + 2) / cntPerPage + (((seals.size() + 2) % cntPerPage == 0) ? 0 : 1);
		
		for (int p = 0; p < pageCount; p ++) {
			int baseIndex = p * cntPerPage;
			
			LinearLayout page = new LinearLayout(getActivity());
			page.setWeightSum((float) cntPerPage);

			for (int sc = 0; sc < cntPerPage; sc ++) {
				// Ends the last page early when the seals run out.
				if (!(seals.size() > baseIndex + sc))
					break;
				
				Reading seal = seals.get(baseIndex + sc);
				// The seal kind is read from the Reading's sealId field and becomes the image tag
				// and touch payload.
				int kind = seal.sealId;

				LinearLayout container;

				container = (LinearLayout) inflater.inflate(R.layout.sub_bt_seal, null);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.weight = 1;
				container.setLayoutParams(layoutParams);

				page.addView(container);
				
				ImageView img = (ImageView) container.findViewById(R.id.bt_seal);
				img.setTag(kind);
				Drawable sealDrawable = SealResources.getSealDrawable(kind);
				img.setImageDrawable(sealDrawable);
				
				// The touch listener receives the kind; dragging and dropping start there, and the
				// drop reaches this fragment through the static entry points.
				img.setOnTouchListener(new SealTouchListener(this, kind));
				
				TextView name = (TextView) container.findViewById(R.id.txt_name);
			
				name.setText(SealResources.getSealTitle(kind));
					
			}

			page.setTag(p);
			sealFlipper.addView(page);
		}
		
		// Sort icon
		LinearLayout sort;
		sort = (LinearLayout) inflater.inflate(R.layout.sub_bt_sort, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		sort.setLayoutParams(layoutParams);
		
		View img = sort.findViewById(R.id.bt_seal);
		img.setOnClickListener(new OnClickListener () {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SealSortActivity.class);
				// Request code 2; a RESULT_OK rebuilds the palette in the new order.
				startActivityForResult(intent, 2);
			}
		});
		
		((LinearLayout)sealFlipper.getChildAt(pageCount - 1)).addView(sort);

		// Rename icon
		LinearLayout renameContainer;
		renameContainer = (LinearLayout) inflater.inflate(R.layout.sub_bt_rename, null);
		LinearLayout.LayoutParams renameLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		renameLayoutParams.weight = 1;
		renameContainer.setLayoutParams(renameLayoutParams);
		
		View img2 = renameContainer.findViewById(R.id.bt_seal);
		img2.setOnClickListener(new OnClickListener () {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SealRenameActivity.class);
				// Request code 4; a RESULT_OK rebuilds both the palette and the timeline icons so
				// that the new titles appear.
				startActivityForResult(intent, 4);
			}
		});
		
		((LinearLayout)sealFlipper.getChildAt(pageCount - 1)).addView(renameContainer);
		
		
		pageIndicator = (PageIndicator) rootView.findViewById(R.id.pageIndicator);
		// The indicator is reset to page 0, matching a freshly filled flipper.
		pageIndicator.setNumberOfPage(pageCount);
		pageIndicator.setCurrentPage(0);
	}

	// Creates the seal dropped on the timeline at the given time
	void putSealAt(int kind, final int hourOfDay, final int minute) {
		// Entries that are OptionBase are stored only from the dialog callback, after a level is
		// chosen; any other entry is stored and shown at once.
		final BaseEntry event = SealResources.createSealEntry(kind, hourOfDay, minute);
		
		if (event instanceof OptionBase) {
			selectedSeal = (OptionBase) event;
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					selectedSeal.setLevel(which);
					// For kinds 5 and 4, the chosen index is added to the minute on a copy of the
					// day on screen, so a drop at 10:00 with choice 2 is stored at 10:02. Calendar
					// is lenient by default, so 10:58 with choice 5 becomes 11:03.
					if (event.getKind() == 5 || event.getKind() == 4) {
						Calendar calendar = (Calendar) AppState.current.clone();
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute + which);
						event.setDate(calendar);
					}
					insertSeal(selectedSeal);
					refreshDay(rootView);
				}
			};
			
			// Kind 2 uses the dialog_nurse layout through showNurseDialog; all other option kinds
			// use the single-choice dialog, with 10 passed for kind 1 and -1 otherwise.
			if (event.getKind() == 2) {
				View diaperContent = inflater.inflate(R.layout.dialog_nurse, container, false);
				String title = selectedSeal.getKindLabel();
				String[] labels = selectedSeal.getLabels();
				selectedSeal.getIndex();

				showNurseDialog(event, diaperContent, title, labels, clickListener);
			} else {
				int dropDownLayout = -1;
				switch (event.getKind()) {
				case 1:
					dropDownLayout = 10;
					break;
				default:
					break;
				}
				
				showSingleChoiceDialog(selectedSeal.getKindLabel(), selectedSeal.getLabels(), dropDownLayout, selectedSeal.getIndex(), clickListener);
			}
		} else {
			insertSeal(event);
			refreshDay(rootView);
		}
	}
	
	/**
	 * Like putSealAt, except that kinds 5 and 4 skip the dialog and are stored straight away even
	 * when they are OptionBase, and the chosen level never changes the time. The floor argument is
	 * passed on as the minute.
	 */
	final void handleSealAt(int kind, int hourOfDay, int floor) {
		// Generate seal
		BaseEntry event = SealResources.createSealEntry(kind, hourOfDay, floor);
		
		if (event instanceof OptionBase && kind != 5 && kind != 4) {
			selectedSeal = (OptionBase) event;
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					selectedSeal.setLevel(which);
					insertSeal(selectedSeal);
					refreshDay(rootView);
				}
			};
			
			if (event.getKind() == 2) {
				View diaperContent = inflater.inflate(R.layout.dialog_nurse, container, false);
				String title = selectedSeal.getKindLabel();
				String[] labels = selectedSeal.getLabels();
				selectedSeal.getIndex();

				showNurseDialog(event, diaperContent, title, labels, clickListener);
			} else {
				int dropDownLayout = -1;
				switch (event.getKind()) {
				case 1:
					dropDownLayout = 10;
					break;
				default:
					// nothing.
					break;
				}
				
				showSingleChoiceDialog(selectedSeal.getKindLabel(), selectedSeal.getLabels(), dropDownLayout, selectedSeal.getIndex(), clickListener);
			}
		} else {
			insertSeal(event);
			refreshDay(rootView);
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 detail screen, 2 sort, 3 memo editor, 4 rename; each redraw below runs
		// only on RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// 画像が更新されているので注意
			populateSeals();
		}
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			// メモが更新されているので
			bindPhotoAndMemo(rootView);
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			//  並び順が更新されたので
			setupSealPager(rootView);
		}
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			//  リネームが更新されたので
			setupSealPager(rootView);
			// populateSeals時に正しいリネーム後のtitleでレスポンス表示
			populateSeals();
		}
	}

	/**
	 * Writes one seal_data row with the first value null. Kind, count, rank and priority are
	 * formatted into the SQL as integers and both dates are quoted by sqlQuote. Label, title and
	 * note are bound as parameters 1 to 3, which may be null. The writable database is closed
	 * right after the insert, and the analytics events follow.
	 */
	private static void insertSeal(BaseEntry record) {
		SickNoteDatabase db = SickNoteDatabase.getInstance();
		
		String sql = String.format("INSERT INTO seal_data VALUES (null, %d, %d, %s, %s, %d, %d, ?, ?, ?)",
				record.getKind(), record.getCount(),
				SickNoteDatabase.sqlQuote(record.getDate()),
				SickNoteDatabase.sqlQuote(record.getEndDate()),
				record.rank, record.priority);

		SQLiteDatabase sdb = db.getWritableDatabase();

		SQLiteStatement statement;
		statement = sdb.compileStatement(sql);
		statement = SickNoteDatabase.bindStringOrNull(statement, 1, record.label);
		statement = SickNoteDatabase.bindStringOrNull(statement, 2, record.getTitle());
		statement = SickNoteDatabase.bindStringOrNull(statement, 3, record.getNote());
		statement.executeInsert();

		sdb.close();
		
		AnalyticsTracker.sendEvent("シール", "設定", SealResources.getSealTitle(record.getKind()));
		
		// Kind 1 sends age in months (years × 12 + months, measured from the child's stored date
		// to today) with rank / 10 to one decimal, so rank 375 is sent as "37.5".
		if (record.getKind() == 1) {
			Record child = SickNoteDatabase.getInstance().getChild(AppState.getSelectedChildId());
			AgeSpan age = new AgeSpan(child.getDate(), AppState.today);
			int year = age.years * 12;
			int month = age.months;
			
			
			float total = (float) ((float) record.rank / 10.0);
			
			String age10 = String.format("%.1f", total);
			
			// Category:体温情報統計
			// Action: [ヶ月]
			// Label： [体温]

			
			AnalyticsTracker.sendEvent("体温情報統計", String.format("%dか月", year + month), age10);

		}

		// Kind 24 sends the DiseaseOption code, the age in months and the user's area zero-padded
		// to five digits (131 becomes "00131"). A rank listed in LEVEL_VALUES is then added to the
		// past records unless one with that sickType already exists.
		if (record.getKind() == 24) {
			// 病名のログ送信
			Record child = SickNoteDatabase.getInstance().getChild(AppState.getSelectedChildId());
			AgeSpan age = new AgeSpan(child.getDate(), AppState.today);
			
			Event ev;
			ev = SickNoteDatabase.getInstance().getUserInfo();
			String code = DiseaseOption.getCode(record.rank);
			int year = age.years * 12;
			int month = age.months;
			
			AnalyticsTracker.sendEvent(code, String.format("%dか月", year + month),
					String.format("%05d", ev.area));
			
			
			// 使用可否
			boolean exists = false;
			for (int v : DiseaseOption.LEVEL_VALUES) {
				if (v == record.rank) {
					exists = true;
					break;
				}
			}
			
			if (exists) {
				for (TimedRecord t : SickNoteDatabase.getInstance().getPastSicks(AppState.getSelectedChildId())) {
					// Returning here ends insertSeal without adding a duplicate past record;
					// nothing else remains to run after this loop.
					if (t.sickType == record.rank)
						return;
				}
				TimedRecord newPC = new TimedRecord();
				// The new past record takes its child id from the entry's count field and its
				// timestamp from the entry's date.
				newPC.childId = record.getCount();
				newPC.sickType = record.rank;
				newPC.sickName = null;
				newPC.timestamp = record.getDate();
				SickNoteDatabase.getInstance().insertPastSick(newPC);
			}
		}
	}
    
	/**
	 * Picks a colour for a row by six-hour band: row / (cellsPerHour × 6) gives 0 to 3 for rows in
	 * the grid. With cellsPerHour = 2, row 25 gives 25 / 12 = 2, so timeline_3. The default of 0
	 * applies only to rows past 24 × cellsPerHour − 1, which the grid never creates.
	 */
	private static int hourColor(int hour) {
		int color = R.color.timeline_1;
		if (hour > 0) {
			switch (hour / (cellsPerHour * 6)) {
			case 0:
				break;
			case 1:
				color = R.color.timeline_2;
				break;
			case 2:
				color = R.color.timeline_3;
				break;
			case 3:
				color = R.color.timeline_4;
				break;
			default:
				color = 0;
				break;
			}
		}
		return color;
	}

	private void setupHourGrid(View rootView) {
		LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_timeline);
		
		// One row per step of the day, for example 96 rows when cellsPerHour is 4.
		int counter = 24 * cellsPerHour;
		
		for (int i = 0; i < counter; i ++) {
			FrameLayout line = (FrameLayout) inflater.inflate(R.layout.sub_seal_timeline_hour, null);
			// Rows on the hour show a bold "H:00"; the other rows show hour and minute without
			// padding, so with cellsPerHour = 4, row 37 reads "9:15", and with 12 rows an hour,
			// row 1 reads "0:5".
			if (i % cellsPerHour == 0) {
				((TextView) line.findViewById(R.id.txt_time)).setText(i / cellsPerHour + ":00");
				((TextView) line.findViewById(R.id.txt_time)).setTypeface(Typeface.DEFAULT_BOLD , Typeface.BOLD);
			} else {
				((TextView) line.findViewById(R.id.txt_time)).setText(i / cellsPerHour + ":" + Integer.toString(minuteOffset(i)));
			}

			container.addView(line);
			hourContainers.put(i, line.findViewById(R.id.seal_hour));
			hourViews.put(i, line);
		}
		
		// Icons can be placed only after every row container has been registered above.
		populateSeals();
		
		rootView.findViewById(R.id.btn_now).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If today is already on screen, only scroll; otherwise switch to today and redraw
				// first, so that nowIndex and the rows match before scrolling.
				if (CalendarUtils.daysBetween(AppState.today, AppState.current) == 0) {
					scrollToNow();
				} else {
					AppState.current.setTime(AppState.today.getTime());
					refreshDay(HomeFragment.this.rootView);
					scrollToNow();
				}
			}	
		});
	}

	/**
	 * Minutes past the hour for a row; with cellsPerHour = 4, row 38 gives 15 × 2 = 30.
	 */
	static int minuteOffset(int i) {
		return i % cellsPerHour == 0 ? 0 : (60 / cellsPerHour) * (i % cellsPerHour);
	}

	/**
	 * Full redraw for AppState.current. Icons are placed before the overflow check, which needs
	 * each row's child count, and colours are painted last, which also recomputes nowIndex and
	 * clears the drag selection.
	 */
	private void refreshDay(View rootView) {
		bindChildView(rootView);
		
		bindPhotoAndMemo(rootView);

		((TextView) rootView.findViewById(R.id.txt_year)).setText(
				CalendarUtils.formatDate(AppState.current, CalendarUtils.yearFormat));
		
		((TextView) rootView.findViewById(R.id.txt_date)).setText(
				CalendarUtils.formatDateWithWeekday(getActivity(), AppState.current, false));
		
		// compareTo compares full instants including the time fields, unlike the day-count checks
		// used elsewhere.
		if (AppState.today.compareTo(AppState.current) == 0) {
			((ImageView) rootView.findViewById(R.id.img_today)).setVisibility(View.VISIBLE);
		} else {
			((ImageView) rootView.findViewById(R.id.img_today)).setVisibility(View.INVISIBLE);
		}

		populateSeals();

		DisplayMetrics dm = getResources().getDisplayMetrics();

		final int ROOM_SIZE = getActivity().getResources().getDimensionPixelSize(R.dimen.timeline_seal_width);
		final int LEFT_MARGIN = getActivity().getResources().getDimensionPixelSize(R.dimen.timeline_time_width);
		final int SEAL_WIDTH = getActivity().getResources().getDimensionPixelSize(R.dimen.timeline_seal_width);

		// Width needed = icon count × seal width + time column width. With five 100 px icons and
		// an 80 px column, 580 px on a 540 px screen shows the scroll hint and adds an empty
		// spacer one seal wide. populateSeals empties the rows first, so spacers do not pile up
		// over redraws.
		for (int i = 0; i < hourContainers.size(); i ++) {
			ViewGroup container = (ViewGroup) hourContainers.get(i);
			int roomYet = container.getChildCount() * SEAL_WIDTH + LEFT_MARGIN;
			View img;
			if (dm.widthPixels < roomYet) {
				img = hourViews.get(i).findViewById(R.id.img_timeline_scroll);
				img.setVisibility(View.VISIBLE);
				View v = new View(getActivity());
				v.setLayoutParams(new ViewGroup.LayoutParams(ROOM_SIZE, 1));
				container.addView(v);
			} else {
				img = hourViews.get(i).findViewById(R.id.img_timeline_scroll);
				img.setVisibility(View.GONE);
			}
		}

		refreshHourColors();
	}
	
	/**
	 * Recomputes nowIndex from the clock, resets every row to its band colour, and then marks the
	 * current-time row only when the day on screen is today.
	 */
	void refreshHourColors() {
		int now = timeToIndex(CalendarUtils.now());
		nowIndex = now;
		
		for (int i = 0; i < hourViews.size(); i ++) {
			FrameLayout line = (FrameLayout) hourViews.get(i);
			int color;
			
			line.setBackgroundResource(R.color.transparent);
			
			View bar = line.findViewById(R.id.color_bar);
			color = hourColor(i);
			bar.setBackgroundResource(color);

			// The separator takes the band colour only on rows that begin a six-hour band: 0, 6,
			// 12 and 18 hours.
			if (i >= 0 && i % (cellsPerHour * 6) == 0) {
				line.findViewById(R.id.line_separator).setBackgroundResource(color);
			}
		}
		
		if (CalendarUtils.daysBetween(AppState.current, AppState.today) == 0)
			((FrameLayout) hourViews.get(nowIndex)).setBackgroundResource(R.color.now_time);
		selectedIndex = -1;
	}

	private void bindPhotoAndMemo(View rootView) {
		// Month is converted to 1 to 12 for the photo file helpers and converted back with month −
		// 1 for createDate. The listener captures these values, so it always acts on the day that
		// was on screen when it was bound; refreshDay rebinds it when the day changes.
		final int year = AppState.current.get(Calendar.YEAR);
		final int month = AppState.current.get(Calendar.MONTH) + 1;
		final int date = AppState.current.get(Calendar.DAY_OF_MONTH);
		ImageView photo = (ImageView) rootView.findViewById(R.id.img_photo);
		
		if (MemoPhotoFiles.memoPhotoExists(year, month, date)) {
			// 画像差し替え
			photo.setImageDrawable(null);
			Bitmap bm = FileUtils.decodeSampledBitmap(MemoPhotoFiles.getMemoPhotoPath(year, month, date),
					AppState.imgMemoSize, AppState.imgMemoSize);
			photo.setImageBitmap(bm);
		} else {
			photo.setImageDrawable(null);
		}
		
		photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				
				ImagePickerCallback ipc = null;
				ipc = new ImagePickerCallback() {
					@Override
					public void onPicked(Uri imageUri) {
						((ImageView) view).setImageDrawable(null);
						((ImageView) view).setImageBitmap(FileUtils.decodeSampledBitmap(imageUri.getPath(),
								AppState.imgMemoSize, AppState.imgMemoSize));

						MemoPhotoFiles.saveMemoPhoto(imageUri, year, month, date);

						Calendar target = CalendarUtils.createDate(year, month - 1, date);
						DailyRecord current = SickNoteDatabase.getInstance().getCareMemo(AppState.getSelectedChildId(), target);
						// A photo needs a memo record for its day, so an empty-note record is
						// created when none exists.
						if (current == null) {
							current = new DailyRecord();
							current.childId = AppState.getSelectedChildId();
							current.setDate(target);
							current.note = "";

							SickNoteDatabase.getInstance().insertCareMemo(current);
						}
						dialogShowing = false;
					}

					@Override
					public void onDelete() {
						((ImageView) view).setImageDrawable(null);
						MemoPhotoFiles.deleteMemoPhoto(year, month, date);
						
						Calendar target = CalendarUtils.createDate(year, month - 1, date);
						DailyRecord current = SickNoteDatabase.getInstance().getCareMemo(AppState.getSelectedChildId(), target);
						// Deleting the photo also deletes the day's record when its note is empty,
						// so no blank record stays behind.
						if (current != null && current.note.equals("")) {
							// メモも空ならレコードごと削除する
							SickNoteDatabase.getInstance().deleteCareMemo(current);
						}
						refreshDay(HomeFragment.this.rootView);
						dialogShowing = false;
					}

					@Override
					public void onCancel() {
						dialogShowing = false;

					}
				};
				
				// The hosting activity must be an ImagePickerActivity. With no photo the picker
				// opens directly; otherwise a menu for the existing photo is offered.
				// dialogShowing stays true until one of the callbacks clears it.
				if (!MemoPhotoFiles.memoPhotoExists(year, month, date)) {
					((ImagePickerActivity)getActivity()).chooseImage(ipc);
				} else {
					((ImagePickerActivity)getActivity()).showImageMenu(MemoPhotoFiles.getMemoPhotoUri(year, month, date), ipc);
				}
				dialogShowing = true;
			}
		});
		
		DailyRecord record = SickNoteDatabase.getInstance().getCareMemo(AppState.getSelectedChildId(), AppState.current);
		
		// A missing or empty note shows the hint text; otherwise newlines become spaces to keep
		// the memo on one line.
		if (record == null || record.note == null || record.note.equals("")) {
			((TextView) rootView.findViewById(R.id.txt_memo)).setText(R.string.today_memo_hint);
		} else {
			String d = record.note.replaceAll("\n", " ");
			((TextView) rootView.findViewById(R.id.txt_memo)).setText(d);
		}
	}

    /**
     * Row of the current clock time, set only by refreshHourColors and read for the now marker and
     * for scrollToNow.
     */
    int nowIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View fragmentView = inflater.inflate(R.layout.fragment_seal, container, false);
		rootView = fragmentView;
		
		this.inflater = inflater;
		this.container = container;
		
		// Must come before setupHourGrid and any timeToIndex call, because both use cellsPerHour.
		cellsPerHour = SettingFragment.timelinePeriod;
		
		selectedIndex = -1;
		needsInitialScroll = true;
		
		final OnClickListener onClickListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				slideView.toggle();
				
				if (slideView.opened) {
					((ImageView) v.findViewById(R.id.btn_openclose)).setImageResource(R.drawable.arrow_next_on);
				} else {
					((ImageView) v.findViewById(R.id.btn_openclose)).setImageResource(R.drawable.arrow_memo);
				}
			}
		};
		
		slideView = (SlideView) fragmentView.findViewById(R.id.l_slide);
		
		WindowManager wm = (WindowManager)getActivity().getSystemService(Activity.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		int dispW = 0;
		// Display.getSize exists from API level 13; older devices fall back to getWidth.
		if (Build.VERSION.SDK_INT >= 13) {
			// API Level 13以上
			Point dispSize = new Point();
			disp.getSize(dispSize);
			dispW = dispSize.x;
		} else {
			// API Level 13未満のみ
			dispW = disp.getWidth();
		}
		// スライドのマージン
		final int OFFSET = getActivity()
				.getResources().getDimensionPixelSize(R.dimen.slide_margin);
		// マージン分は除いた横幅を設定
		int dispSW = dispW - OFFSET;
		
		slideView.getLayoutParams().width = dispW;
		slideView.setSlideWidth(dispSW);
		
		fragmentView.findViewById(R.id.btn_openclose).setOnClickListener(onClickListener);
		
		fragmentView.findViewById(R.id.l_memo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MemoEditActivity.class);
				intent.putExtra("CAL", AppState.current);
				// Request code 3; on RESULT_OK only the photo and memo are rebound.
				startActivityForResult(intent, 3);
			}
			
		});
		
		// child buttons
		bindButtons(fragmentView, new ChildSelectListener() {
			@Override
			public void onSelected() {
				// 必要なもの
				// child info
				// photo and memo
				// timeline
				refreshDay(rootView);
				
				reloadPanels(true);
			}
		});
		
		fragmentView.findViewById(R.id.l_yeardate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// date dialog
				OnDateSetListener listener = new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months are zero-based like Calendar's; set(year, month, day)
						// leaves the time fields of current unchanged.
						AppState.current.set(year, month, day);
						refreshDay(rootView);
					}
				};
				DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, AppState.current.get(Calendar.YEAR), AppState.current.get(Calendar.MONTH), AppState.current.get(Calendar.DAY_OF_MONTH));
				dialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						dialogShowing = false;
					}
				});
				dialog.show();
				
				dialogShowing = true;
			}
		});

		OnClickListener ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_date_pre) {
					// The flipper only animates the change; the content shown comes from
					// refreshDay after the day is moved.
					AppState.current.add(Calendar.DAY_OF_MONTH, -1);
					dateFlipper.setOutAnimation(getActivity(), R.anim.right_out);
					dateFlipper.setInAnimation(getActivity(), R.anim.left_in);
					dateFlipper.showNext();
				} else {
					AppState.current.add(Calendar.DAY_OF_MONTH, 1);
					dateFlipper.setOutAnimation(getActivity(), R.anim.left_out);
					dateFlipper.setInAnimation(getActivity(), R.anim.right_in);
					dateFlipper.showPrevious();
				}

				refreshDay(rootView);
			}
			
		};
		
		fragmentView.findViewById(R.id.btn_date_pre).setOnClickListener(ocl);
		fragmentView.findViewById(R.id.btn_date_next).setOnClickListener(ocl);
		
		// The palette is built before the grid; setupHourGrid also places the first icons, and
		// refreshDay then redraws everything for the day.
		setupSealPager(fragmentView);
		setupHourGrid(fragmentView);

		// ニュース
		View newsSwitch = fragmentView.findViewById(R.id.news_switcher);
		newsSwitch.setOnClickListener(new OnClickListener () {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof Entry) {
					final Entry feed = (Entry)tag;
					// The news item's subject is opened in the browser, and the item's kind is
					// sent as indexed dimension 3.
					if (!TextUtils.isEmpty(feed.subject)) {
						BrowserLauncher bl = new BrowserLauncher(getActivity());
						bl.open(feed.subject);

						// 分析コード
						final int SUBJECT = 3;
						AnalyticsTracker.sendIndexedDimension("ホーム画面", SUBJECT, feed.kind);
					}
				}
			}
		});

		fragmentView.findViewById(R.id.ll_hike).setOnClickListener(new AdClickListener());

		// Registers timelineListener so the host can call it, and onDestroyView unregisters it.
		setCurrentFragment(timelineListener);

		refreshDay(fragmentView);

		handler = null;
		
		// If the ad cannot be bound yet, this retries after 100ms and then every second until it
		// succeeds. onDestroyView removes the pending retries.
		if (!AdViewHelper.bindAd(fragmentView)) {
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (AdViewHelper.bindAd(rootView)) {
						handler.removeCallbacksAndMessages(null);
					} else {
						handler.postDelayed(this, 1000);
					}
				}
			}, 100);
		
		}

		fragmentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener stays attached, but after the first pass that finds the scroll view
				// the flag makes later layouts do nothing.
				if (needsInitialScroll && rootView != null && ((ScrollView) rootView.findViewById(R.id.sv_timeline)) != null) {
					// スクロール位置の調整
					if (CalendarUtils.daysBetween(AppState.current, AppState.today) == 0) {
						scrollToNow();
					} else {
						// 先頭のシールの位置に
						ScrollView sv = (ScrollView) rootView.findViewById(R.id.sv_timeline);
						if (seals.size() > 0) {
							BaseEntry latest = seals.get(0);
							
							float lineHeight = getResources().getDimension(R.dimen.line_height);
							float top = getResources().getDimension(R.dimen.bt_now_height) + lineHeight;
							float rowHeight = lineHeight + getResources().getDimension(R.dimen.timeline_list_height);
							// Scrolls so that the row one above the target is at the top: index ×
							// rowHeight − rowHeight + top. With a 50 px row, 60 px top and row 20,
							// the offset is 1000 − 50 + 60 = 1010.
							int offset = (int) (timeToIndex(latest.getDateCalendar()) * rowHeight - rowHeight * 1.0F + top);
							
							sv.scrollTo(0, offset);
						}
					}
					needsInitialScroll = false;
				}
			}
		});
		
		NoticeManager.showNoticeIfNeeded(getActivity());
		
		return fragmentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		topInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.top_in);
		bottomOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
		
		adRightInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_right_in);
		adLeftOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_left_out);
		
		// Both date-header animations take 1000 ms, both ad animations 300 ms, and all four share
		// one decelerate interpolator.
		topInAnim.setDuration(1000);
		bottomOutAnim.setDuration(1000);
		
		adRightInAnim.setDuration(300);
		adLeftOutAnim.setDuration(300);
		
		DecelerateInterpolator interpolator = new DecelerateInterpolator(0.9f);
		topInAnim.setInterpolator(interpolator);
		bottomOutAnim.setInterpolator(interpolator);

		adRightInAnim.setInterpolator(interpolator);
		adLeftOutAnim.setInterpolator(interpolator);

		// Thumbnail cache directory under the app cache; File.delete removes a directory only when
		// it is empty, and mkdirs then makes sure the directory exists.
		String cacheDirPath = String.format("%s%s%s", getActivity().getCacheDir(), File.separator, "thumbnail");
		thumbnailDir = new File(cacheDirPath);
		if (thumbnailDir.exists()) {
			thumbnailDir.delete();
		}
		thumbnailDir.mkdirs();
	}

	final OnSelectListener timelineListener = new OnSelectListener() {
		@Override
		public void onSelect(int index) {
			// On selection index 2, while today is on screen, a clock that has passed midnight
			// moves both today and current to the new date and redraws; otherwise only the row
			// colours are refreshed, so the now marker moves.
			if (index == 2) {
				if (CalendarUtils.daysBetween(AppState.today, AppState.current) == 0) {
					Calendar now = CalendarUtils.now();
					
					if (CalendarUtils.daysBetween(now, AppState.current) != 0) {
						AppState.today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
						AppState.current.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
						
						refreshDay(rootView);
					} else {
						refreshHourColors();
					}
				}
			} else if (index == 4) {
				// On selection index 4, nothing happens while a picker or date dialog is open;
				// otherwise the view jumps to the current time as the Now button does.
				if (dialogShowing)
					return;
				
				if (CalendarUtils.daysBetween(AppState.today, AppState.current) == 0) {
					scrollToNow();
				} else {
					AppState.current.setTime(AppState.today.getTime());
					refreshDay(rootView);
					scrollToNow();
				}
			}
		}
	};
	
	/**
	 * Set by autoScroll and read there to allow upward scrolling.
	 */
	boolean dragging = false;
	/**
	 * Cleared by the second counter's tick and by cancelDelayedRefresh.
	 */
	boolean pendingRefresh = false;
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Unregisters the selection listener and stops any pending ad retries, so neither acts on
		// a destroyed view.
		setCurrentFragment(null);
		
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		reloadPanels(false);
	}

	/**
	 * Manages two IntervalCounters kept on MainActivity, so they outlive this view. A forced call
	 * stops both and detaches their listeners. A counter with no listener is restarted from the
	 * summary returned by AppState.replaceSummary(null): the first uses limit and the second
	 * maxCount. A counter that still has a listener simply resumes.
	 */
	void reloadPanels(boolean forced) {
		MainActivity activity = (MainActivity) getActivity();
		
		TickListener tl = new TickListener() {
			@Override
			public void onTick() {
			}
		};
		
		if (activity.noticeLoader == null)
			activity.noticeLoader = new IntervalCounter();
		if (forced) {
			activity.noticeLoader.stop();
			activity.noticeLoader.tickListener = null;
		}
		
		if (activity.noticeLoader.tickListener == null) {
			Summary summary = AppState.replaceSummary(null);
			if (summary != null) {
				activity.noticeLoader.tickListener = tl;
				activity.noticeLoader.restart(summary.limit);
				activity.noticeLoader.start();
			}
		} else {
			activity.noticeLoader.start();
		}

		tl = new TickListener() {
			@Override
			public void onTick() {
				pendingRefresh = false;
			}
		};

		if (activity.noticeLoaderSecond == null)
			activity.noticeLoaderSecond = new IntervalCounter();
		if (forced) {
			activity.noticeLoaderSecond.stop();
			activity.noticeLoaderSecond.tickListener = null;
		}
		
		if (activity.noticeLoaderSecond.tickListener == null) {
			Summary summary = AppState.replaceSummary(null);
			// With no summary the method returns before the second counter is started; both
			// counters already exist by then, so onPause can pause them.
			if (summary == null)
				return;
			activity.noticeLoaderSecond.tickListener = tl;
			activity.noticeLoaderSecond.restart(summary.maxCount);
		} 
		activity.noticeLoaderSecond.start();
	
	}
	
	/**
	 * Colours are refreshed first so that nowIndex matches the clock, and then the same offset
	 * formula as the initial scroll puts the row above it at the top.
	 */
	final void scrollToNow() {
		refreshHourColors();
		ScrollView sv = (ScrollView) rootView.findViewById(R.id.sv_timeline);
		
		float lineHeight = getResources().getDimension(R.dimen.line_height);
		float top = getResources().getDimension(R.dimen.bt_now_height) + lineHeight;
		float rowHeight = lineHeight + getResources().getDimension(R.dimen.timeline_list_height);
		int offset = (int) (nowIndex * rowHeight - rowHeight * 1.0F + top);
		
		sv.scrollTo(0, offset);
	}
	
	@Override
	public void onPause() {
		// Both counters exist here because onResume's reloadPanels creates them before any early
		// return.
		MainActivity activity = (MainActivity) getActivity();
		activity.noticeLoader.pause();
		activity.noticeLoaderSecond.pause();
		
		super.onPause();
	}
	
	@Override
	protected String getLogMessage() {
		// The same screen label is used as the analytics category for news clicks.
		return "ホーム画面";
	}
}
