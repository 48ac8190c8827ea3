/*
 * Draws a six-week month grid for the month in AppState.reference, with the selected child's memo
 * list beside it, and redraws both through refreshCalendar. Redraws happen when a child is
 * selected, a month is picked, the month is stepped by swipe or buttons, or a child activity
 * returns RESULT_OK. refreshCalendar refills dayViews with each cell's background ImageView tagged
 * with its date and clears layoutDone. The global layout listener then loads memo photo thumbnails
 * once the cells have measured sizes. A single tap is hit-tested against dayViews to copy the
 * tapped date into AppState.current and switch to tab 0.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.HolidayDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.DailyRecord;
import jp.co.belnovan.android.ikulog.parts.SlideView;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.MemoPhotoFiles;

/**
 * カレンダー画面のフラグメント
 */
public class CalendarFragment extends ImageCropFragment {

  protected LayoutInflater inflater;
  protected ViewFlipper viewFlipper;
  protected Display display;
  protected SlideView slideView;
  /**
   * Background ImageViews of the 42 grid cells in row order, each tagged with a Calendar for its
   * date. refreshCalendar clears and refills it, and both the layout listener and onSingleTap read
   * it.
   */
  List<View> dayViews = new ArrayList<View>();

  /**
   * Stays false from each refreshCalendar until the next global layout pass, so thumbnails are
   * decoded once per rebuild and not on every layout.
   */
  boolean layoutDone = false;

  /**
   * Inflates fragment_calendar, wires the header, navigation, gesture and slide-panel controls,
   * then draws the first month into the new view.
   */
  @Override
  public View a(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.a(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_calendar, container, false);
    // Kept for refreshCalendar, which inflates the week header row and every day cell with it.
    this.inflater = inflater;
    // セルのサイズが確定してから写真を読み込む
    view.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // The listener fires on every layout but only acts on the first pass after a rebuild,
            // when cell frames have real measured sizes. Each frame's measured size is written
            // into its layout params, fixing the cell at that size before a bitmap is set into it.
            if (!layoutDone) {
              for (View v : dayViews) {
                ImageView v2 = (ImageView) v;
                FrameLayout v3 = (FrameLayout) v2.getParent();
                int width = v3.getMeasuredWidth();
                int height = v3.getMeasuredHeight();
                v3.getLayoutParams().width = width;
                v3.getLayoutParams().height = height;
                Calendar day = (Calendar) ((ImageView) v).getTag();
                int year = day.get(Calendar.YEAR);
                int month = day.get(Calendar.MONTH);
                int date = day.get(Calendar.DATE);
                // Photo files are keyed by a 1-based month while Calendar.MONTH is 0-based. A cell
                // for 5 March has MONTH 2 and is looked up as (year, 3, 5).
                if (MemoPhotoFiles.memoPhotoExists(year, month + 1, date)) {
                  v2.setImageDrawable(null);
                  try {
                    // The photo is decoded for the cell's measured width and height rather than at
                    // full size.
                    Bitmap bmp = FileUtils.decodeSmallBitmap(MemoPhotoFiles
                        .getMemoPhotoPath(year, month + 1, date), width, height);
                    v2.setImageBitmap(bmp);
                    StringBuilder sb = new StringBuilder();
                    sb.append("iv size:").append(width).append(",").append(
                        height).append(",").append(bmp.getWidth()).append(",")
                        .append(bmp.getHeight());

                  } catch (Exception e) {
                  }
                }
              }
            }
            // Set after the loop so a later layout pass, including one triggered by setting the
            // bitmaps, skips this work.
            layoutDone = true;
          }
        });

    // Choosing another child redraws, so the memo list and seal marks follow the newly selected
    // child.
    bindButtons(view, new ChildSelectListener() {
      @Override
      public void onSelected() {
        refreshCalendar(S);
      }
    });

    view.findViewById(R.id.txt_year_month).setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            AlertDialog.Builder b = new AlertDialog.Builder(f());
            final DatePicker picker = (DatePicker) LayoutInflater.from(f())
                .inflate(R.layout.date_picker_spinner, null);
            // The picker opens on the current reference date.
            picker.updateDate(AppState.reference.get(Calendar.YEAR), AppState.reference
                .get(Calendar.MONTH), AppState.reference.get(Calendar.DATE));
            // The framework's day spinner is found by its resource name and hidden, so only a year
            // and month can be chosen. If no such view is found, the picker is shown whole.
            int idDay = Resources.getSystem().getIdentifier("day", "id",
                "android");
            View dayPicker = picker.findViewById(idDay);
            if (dayPicker != null) {
              dayPicker.setVisibility(View.GONE);
            }
            b
                .setView(picker)
                .setTitle("年月選択")
                .setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {

                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        // The day is set to 1, so the reference points at the first of the chosen
                        // month.
                        AppState.reference.set(picker.getYear(), picker.getMonth(), 1);
                        refreshCalendar(S);
                      }
                    }).setNegativeButton(android.R.string.cancel, null)
                .create().show();
          }
        });

    view.findViewById(R.id.txt_month_sick).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(f(), MonthSickActivity.class);
            // The current reference Calendar is sent as the "CAL" extra. Request code 2 is one of
            // the two codes the result override redraws on.
            intent.putExtra("CAL", AppState.reference);
            a(intent, 2);
          }
        });

    // Every touch on the flipper is passed to this detector and consumed by returning true, so
    // swipes and taps on the grid reach gestureListener.
    final GestureDetector detector = new GestureDetector(f().getApplicationContext(),
        gestureListener);
    viewFlipper = (ViewFlipper) view.findViewById(R.id.vf_calendar);
    viewFlipper.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
      }
    });

    // The previous button steps back a month like a right swipe, and the next button steps forward
    // like a left swipe.
    View.OnClickListener onDate = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (v.getId() == R.id.btn_date_pre) {
          onSwipeRight();
        } else {
          onSwipeLeft();
        }
      }
    };
    view.findViewById(R.id.btn_date_pre).setOnClickListener(onDate);
    view.findViewById(R.id.btn_date_next).setOnClickListener(onDate);

    // v is btn_openclose itself, so findViewById on it returns the same ImageView. Its arrow is
    // swapped to match the panel state after the toggle.
    final View.OnClickListener slideListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        slideView.toggle();
        if (slideView.opened) {
          ((ImageView) v.findViewById(R.id.btn_openclose))
              .setImageResource(R.drawable.arrow_next_on);
        } else {
          ((ImageView) v.findViewById(R.id.btn_openclose))
              .setImageResource(R.drawable.arrow_memo);
        }
      }
    };
    display = ((WindowManager) f().getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay();
    int width;
    // On API 13 and later the width comes from getSize. Older versions use getWidth. The slide
    // width is this screen width minus cal_slide_margin.
    if (Build.VERSION.SDK_INT >= 13) {
      Point size = new Point();
      display.getSize(size);
      width = size.x;
    } else {
      width = display.getWidth();
    }
    slideView = (SlideView) view.findViewById(R.id.l_slide);
    int margin = f().getResources().getDimensionPixelSize(
        R.dimen.cal_slide_margin);
    slideView.setSlideWidth(width - margin);
    view.findViewById(R.id.btn_openclose).setOnClickListener(slideListener);
    // Setting even a null listener marks l_memo clickable, so taps on the memo panel are consumed
    // there.
    view.findViewById(R.id.l_memo).setOnClickListener(null);

    // The first draw targets the freshly inflated view, which is passed directly before being
    // returned.
    refreshCalendar(view);
    return view;
  }

  /**
   * Request codes 1 (memo editor from the list) and 2 (monthly sick view) both redraw the
   * calendar, but only when the activity returned RESULT_OK.
   */
  @Override
  public void a(int requestCode, int resultCode, Intent data) {
    super.a(requestCode, resultCode, data);
    if (requestCode == 1
        && resultCode == Activity.RESULT_OK) {
      refreshCalendar(S);
    }
    if (requestCode == 2
        && resultCode == Activity.RESULT_OK) {
      refreshCalendar(S);
    }
  }

  /**
   * カレンダーの描画
   */
  void refreshCalendar(View view) {
    // Rebuilds everything from AppState.reference: the memo list for the selected child and month,
    // the header text, then the 6x7 day grid.
    bindChildView(view);
    List<DailyRecord> memoList = SickNoteDatabase.getInstance().getCareMemos(
        AppState.getSelectedChildId(), AppState.reference);
    MemoListAdapter adapter = new MemoListAdapter(this, f(), memoList);
    ListView memolist = (ListView) view.findViewById(R.id.lst_memo);
    memolist.setAdapter(adapter);

    // Both are reset here, so the layout listener loads thumbnails for the new cells on the next
    // layout pass.
    dayViews.clear();

    layoutDone = false;
    TextView yearMonth = (TextView) view.findViewById(R.id.txt_year_month);
    yearMonth.setText(CalendarUtils.formatDate(AppState.reference,
        CalendarUtils.yearMonthFormat));

    // Working on a clone leaves the reference untouched. Stepping back from the 1st by its week
    // index gives the first cell: if getWeekIndex returns 3, the grid starts three days before the
    // 1st.
    Calendar tmpCal = (Calendar) AppState.reference.clone();
    tmpCal.set(Calendar.DATE, 1);
    tmpCal.add(Calendar.DATE, -CalendarUtils.getWeekIndex(tmpCal));
    // The line_height dimension is used as the right and bottom gap between cells. The last column
    // gets no right gap.
    int marginDp = f().getResources().getDimensionPixelSize(R.dimen.line_height);
    // Rows have zero height and weight 1, and cells have zero width and weight 1, so six rows
    // split the table height evenly and seven cells split each row's width evenly.
    TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    rowParam.weight = 1.0f;
    TableRow.LayoutParams params = new TableRow.LayoutParams(
        0, ViewGroup.LayoutParams.MATCH_PARENT);
    params.setMargins(0, 0, marginDp, marginDp);
    params.weight = 1.0f;
    TableRow.LayoutParams lastParams = new TableRow.LayoutParams(
        0, ViewGroup.LayoutParams.MATCH_PARENT);
    lastParams.setMargins(0, 0, 0, marginDp);
    lastParams.weight = 1.0f;

    TableLayout tbl = (TableLayout) view.findViewById(R.id.tbl_calendar);

    // The table is emptied on every redraw, and the weekday header row goes in before the six week
    // rows.
    tbl.removeAllViews();
    TableRow weekRaw = (TableRow) inflater.inflate(R.layout.sub_cal_week, null);
    tbl.addView(weekRaw);
    // Six weeks of seven days gives 42 cells, enough for any month once it is offset by its
    // starting weekday.
    for (int w = 0; w < 6; w++) {
      TableRow row = new TableRow(f());
      tbl.addView(row, rowParam);
      for (int i = 0; i < 7; i++) {
        int y = tmpCal.get(Calendar.YEAR);
        int m = tmpCal.get(Calendar.MONTH);
        int d = tmpCal.get(Calendar.DATE);
        FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.sub_cal_day,
            null);
        TextView txt = (TextView) frame.findViewById(R.id.txt_day);
        ImageView img = (ImageView) frame.findViewById(R.id.img_day);
        ImageView back = (ImageView) frame.findViewById(R.id.img_back);
        ImageView seal = (ImageView) frame.findViewById(R.id.img_seal);
        txt.setText(String.valueOf(d));
        boolean isHoliday = HolidayDatabase.getInstance(f()).isHoliday(y, m + 1,
            d);
        // Later rules override earlier ones. A holiday that falls on a Saturday is first set red,
        // then blue. Today's cell ends up white whatever its weekday.
        if (tmpCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
            || isHoliday) {
          txt.setTextColor(android.support.v4.a.a_2.b(e(), R.color.red));
        }
        if (tmpCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
          txt.setTextColor(android.support.v4.a.a_2.b(e(), R.color.blue));
        }
        // Days outside the reference month, at the start and end of the grid, get a light gray
        // background.
        if (m != AppState.reference.get(Calendar.MONTH)) {
          frame.setBackgroundColor(Color.LTGRAY);
        }
        // The same img view serves as the today marker, using the ic_cal_today background, and as
        // the photo indicator below.
        if (CalendarUtils.isSameDay(AppState.today, tmpCal)) {
          img.setVisibility(View.VISIBLE);
          img.setBackgroundResource(R.drawable.ic_cal_today);
          txt.setTextColor(Color.WHITE);
        }
        if (SickNoteDatabase.getInstance().hasSealDataOnDay(AppState.getSelectedChildId(),
            tmpCal)) {
          seal.setVisibility(View.VISIBLE);
        }
        if (MemoPhotoFiles.memoPhotoExists(y, m + 1, d)) {
          img.setVisibility(View.VISIBLE);
        }
        // A clone is stored because tmpCal keeps advancing. Without it, every cell would share one
        // Calendar ending 42 days past the start.
        back.setTag(tmpCal.clone());
        dayViews.add(back);
        // The seventh column uses lastParams, so the row has no trailing right margin.
        row.addView(frame, i == 6 ? lastParams : params);
        tmpCal.add(Calendar.DATE, 1);
      }
    }
  }

  @Override
  protected void onSwipeRight() {
    // Moves the reference back one month, animates the flipper and redraws the grid for that
    // month.
    AppState.reference.add(Calendar.MONTH, -1);
    viewFlipper.setOutAnimation(f(), R.anim.right_out);
    viewFlipper.setInAnimation(f(), R.anim.left_in);
    viewFlipper.showNext();
    refreshCalendar(S);
  }

  @Override
  protected void onSwipeLeft() {
    // Moves the reference forward one month, with the mirrored animations, and redraws.
    AppState.reference.add(Calendar.MONTH, +1);
    viewFlipper.setOutAnimation(f(), R.anim.left_out);
    viewFlipper.setInAnimation(f(), R.anim.right_in);
    viewFlipper.showPrevious();
    refreshCalendar(S);
  }

  @Override
  protected boolean onSingleTap(MotionEvent e) {
    // The tap is converted to screen coordinates by adding the table's global origin. The first
    // cell whose global visible rect contains that point wins.
    View tbl = S.findViewById(R.id.tbl_calendar);
    Rect container = new Rect();
    if (tbl.getGlobalVisibleRect(container)) {
      int x = (int) e.getX() + container.left;
      int y = (int) e.getY() + container.top;

      for (View day : dayViews) {
        Rect r = new Rect();
        if (day.getGlobalVisibleRect(r)) {
          if (r.contains(x, y)) {
            Calendar cal = (Calendar) day.getTag();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int date = cal.get(Calendar.DATE);
            // Only year, month and date are copied, so the other fields of AppState.current keep
            // their values.
            AppState.current.set(Calendar.YEAR, year);
            AppState.current.set(Calendar.MONTH, month);
            AppState.current.set(Calendar.DATE, date);
            ((MainActivity) f()).selectTab(0);
            break;
          }
        }
      }
      // The tap counts as handled whenever the table is visible, even if no cell was hit. It is
      // unhandled only when the table has no visible rect.
      return true;
    }
    return false;
  }

  @Override
  protected String getLogMessage() {
    // Label this fragment supplies for logging.
    return "カレンダー画面";
  }
}
