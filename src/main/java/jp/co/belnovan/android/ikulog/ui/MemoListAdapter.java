/*
 * Backs the memo ListView with one row per DailyRecord, showing a thumbnail, the date with its
 * weekday, the age since the selected child's date and the note on one line. Tapping the thumbnail
 * calls chooseImage when the day has no photo, or showImageMenu when it does. A picked photo is
 * saved and a memo record is created if none exists. A deleted photo also removes a memo whose
 * note is empty. Both paths end in the owner's refreshCalendar. Tapping the row opens
 * MemoEditActivity with request code 1.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.DailyRecord;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.MemoPhotoFiles;

final class MemoListAdapter extends BaseAdapter {

    private List<DailyRecord> items;
    private Context context;
    /**
     * Fetched once per adapter for the selected child. The owner builds a new adapter on every
     * redraw, so this follows child changes.
     */
    private Record ageProfile;
    final CalendarFragment owner;

    public MemoListAdapter(CalendarFragment owner, Context context,
                           List<DailyRecord> items) {
        super();
        this.owner = owner;
        this.context = context;
        this.items = items;
        this.ageProfile = SickNoteDatabase.getInstance().getChild(AppState.getSelectedChildId());
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is, and every field below is overwritten so no data leaks
        // from the earlier row.
        View view = convertView;
        if (view == null) {
            // xmlレイアウトファイルから行のビューを生成
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sub_memo_list, null);
        }
        DailyRecord dto = (DailyRecord) this.getItem(position);
        if (dto != null) {
            final int year = dto.getDate().get(Calendar.YEAR);
            // Month is converted to 1-based here for the photo-file calls. Passing it to
            // createDate later needs month - 1 again, so May is 5 here and 4 there.
            final int month = dto.getDate().get(Calendar.MONTH) + 1;
            final int day = dto.getDate().get(Calendar.DATE);
            ImageView image = (ImageView) view.findViewById(R.id.img_photo);

            if (MemoPhotoFiles.memoPhotoExists(year, month, day)) {
                // The image is cleared in both branches, so a recycled row never keeps another
                // day's photo.
                image.setImageDrawable(null);
                // Thumbnails are decoded sampled to a square of AppState.imgMemoSize.
                Bitmap bmp = FileUtils.decodeSampledBitmap(MemoPhotoFiles
                                .getMemoPhotoPath(year, month, day), AppState.imgMemoSize,
                        AppState.imgMemoSize);
                image.setImageBitmap(bmp);
            } else {
                image.setImageDrawable(null);
            }

            TextView text = (TextView) view.findViewById(R.id.txt_today);
            text.setText(CalendarUtils.formatDateWithWeekday(owner.f(), dto
                    .getDate(), true));
            // Age runs from the child's record date to this memo's date.
            final AgeSpan age = new AgeSpan(ageProfile.getDate(), dto.getDate());

            text = (TextView) view.findViewById(R.id.txt_age);
            text.setText("生後(" + age.formatText()  + ")");

            String memo = dto.note;

            // Newlines become spaces, so a multi-line note fits the row's single text line.
            memo = memo.replaceAll("\n", " ");
            text = (TextView) view.findViewById(R.id.txt_memo);
            text.setText(memo);

            // year, month and day are final locals, so each row's listeners act on that row's own
            // date.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePickerCallback cb = new ImagePickerCallback() {
                        @Override
                        public void onPicked(Uri uri) {
                            MemoPhotoFiles.saveMemoPhoto(uri, year, month, day);
                            Calendar cal = CalendarUtils.createDate(year,
                                    month - 1, day);
                            DailyRecord memo = SickNoteDatabase.getInstance()
                                    .getCareMemo(AppState.getSelectedChildId(), cal);
                            // Adding a photo to a day with no memo inserts one with an empty note,
                            // so the photo has a record to be listed under.
                            if (memo == null) {
                                memo = new DailyRecord();
                                memo.childId = AppState.getSelectedChildId();
                                memo.setDate(cal);
                                memo.note = "";
                                SickNoteDatabase.getInstance().insertCareMemo(
                                        memo);
                            }
                            owner.refreshCalendar(owner.S);
                        }

                        @Override
                        public void onDelete() {
                            MemoPhotoFiles.deleteMemoPhoto(year, month, day);
                            Calendar cal = CalendarUtils.createDate(year,
                                    month - 1, day);
                            DailyRecord memo = SickNoteDatabase.getInstance()
                                    .getCareMemo(AppState.getSelectedChildId(), cal);
                            // Only a memo whose note is empty is removed with its photo. A memo
                            // that still has text is kept.
                            if (memo != null && memo.note.equals("")) {
                                SickNoteDatabase.getInstance()
                                        .deleteCareMemo(memo);
                            }
                            owner.refreshCalendar(owner.S);
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    // With no photo yet the picker is opened directly. Otherwise the menu gets the
                    // existing photo's Uri.
                    if (!MemoPhotoFiles.memoPhotoExists(year, month, day)) {
                        ((ImagePickerActivity) owner.f()).chooseImage(cb);
                    } else {
                        ((ImagePickerActivity) owner.f()).showImageMenu(
                                MemoPhotoFiles
                                        .getMemoPhotoUri(year, month, day),
                                cb);
                    }
                }

            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar cal = CalendarUtils
                            .createDate(year, month - 1, day);
                    Intent intent = new Intent(owner.f(), MemoEditActivity.class);
                    // The date goes as the "CAL" extra. Request code 1 is one of the codes the
                    // owner's result override redraws on.
                    intent.putExtra("CAL", cal);
                    owner
                            .a(intent,
                                    1);
                }
            });
        }
        return view;
    }

}
