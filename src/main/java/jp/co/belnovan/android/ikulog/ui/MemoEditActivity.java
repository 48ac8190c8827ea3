/*
 * Edits one day's note text and optional photo for the selected child, then applies both on save.
 * The date arrives as a serialized Calendar in the "CAL" extra. photoState records the pending
 * photo action: 0 means untouched, 1 means a newly picked image is waiting in a temp file at
 * photoUri, and 2 means deletion was requested. The save button applies that action to the photo
 * files and inserts, updates or deletes the note row. onCreate loads any existing photo and text
 * and disables save until something changes; onDestroy removes the temp file if one was made.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.DailyRecord;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.MemoPhotoFiles;

/**
 * 育児日記用の編集画面
 */
public class MemoEditActivity extends ImagePickerActivity {

    /** 編集対象日 */
    protected Calendar cal;

    /** 写真のステータス (0: 未操作, 1: 選択済み, 2: 削除) */
    protected int photoState = 0;

    /** 画像ファイルの位置 */
    protected Uri photoUri;

    /**
     * Overrides the base class hook with this screen's fixed name.
     */
    @Override
    protected final String getScreenName() {
        return "育児日記画面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // キーボードは基本的にオフってことで
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_memo_edit);

        // 対象日を取得する
        cal = (Calendar)getIntent().getSerializableExtra("CAL");

        // Each new instance starts with no pending photo action, so nothing is saved or deleted
        // unless the user acts.
        photoState = 0; // 起動時は初期化

        ((TextView)findViewById(R.id.txt_title)).setText(R.string.memo);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is written on cancel; a picked image stays only in the temp file, which
                // onDestroy removes.
                MemoEditActivity.this.setResult(RESULT_CANCELED, null);
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result is set before the writes below, and finish() at the end returns it.
                MemoEditActivity.this.setResult(RESULT_OK, null);

                // ソフトキーボード非表示
                View focus = MemoEditActivity.this.getCurrentFocus();
                // Hiding the keyboard and clearing focus happen before the text is read;
                // getCurrentFocus can be null when no field has focus.
                if (focus != null) {
                    InputMethodManager inputManager =
                            (InputMethodManager)MemoEditActivity.this.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    focus.clearFocus();
                }

                final SickNoteDatabase db = SickNoteDatabase.getInstance();
                final DailyRecord careMemo = db.getCareMemo(AppState.getSelectedChildId(), cal);
                final String text = ((EditText)findViewById(R.id.txt_memo)).getText().toString();

                // An empty note is kept only when a new photo was picked. For example, text ""
                // with photoState 0 or 2 deletes any existing row, while text "" with photoState 1
                // inserts or updates a row with an empty note.
                if ("".equals(text) && (photoState != 1)) {
                    // 登録しようとしているがテキストが無い
                    if (careMemo != null) {
                        // 既存データを削除
                        db.deleteCareMemo(careMemo);
                    }
                } else {
                    // No row exists yet for this child and date, so a new one is built from the
                    // selected child, cal and the text.
                    if (careMemo == null) {
                        DailyRecord newMemo = new DailyRecord();
                        newMemo.childId = AppState.getSelectedChildId();
                        newMemo.setDate(cal);
                        newMemo.note = text;
                        db.insertCareMemo(newMemo);
                    } else {
                        careMemo.note = text;
                        SickNoteDatabase database = SickNoteDatabase.getInstance();
                        // Only the note text is bound as a parameter (index 1). The ids go in
                        // through %d and the date through sqlQuote, so the row keeps its child and
                        // date and only the text changes.
                        String sql = String.format(
                                "UPDATE care_memo SET child_id=%d, datetime=%s, text=? WHERE id=%d",
                                Integer.valueOf(careMemo.childId), SickNoteDatabase.sqlQuote(careMemo.date),
                                Integer.valueOf(careMemo.id));
                        SQLiteDatabase writableDatabase = database.getWritableDatabase();
                        SickNoteDatabase.bindStringOrNull(writableDatabase.compileStatement(sql), 1,
                                careMemo.note).execute();
                        writableDatabase.close();
                    }
                }

                // Calendar.MONTH is zero-based, so one is added: a March date gives 2 and is
                // passed as 3. The same year/month/day triple is used for every photo-file call
                // here.
                if (photoState == 1) {
                    // ファイルを保存
                    MemoPhotoFiles.saveMemoPhoto(photoUri, cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                } else if (photoState == 2) {
                    MemoPhotoFiles.deleteMemoPhoto(cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                }

                // The activity closes after the row and photo updates, so onDestroy then runs its
                // temp-file cleanup.
                finish();
            }
        });
        ((EditText)findViewById(R.id.txt_memo)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit enables save. The setText near the end of onCreate also fires this,
                // which is why save is disabled again afterwards.
                findViewById(R.id.btn_save).setEnabled(true);
            }
        });

        findViewById(R.id.img_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same callback serves both showImageMenu and chooseImage, so picking,
                // deleting and cancelling behave the same from either entry point.
                ImagePickerCallback callback = new ImagePickerCallback() {

                    @Override
                    public void onPicked(Uri localUri) {
                        // A fresh pick replaces any earlier pending delete (state 2) with a
                        // pending save (state 1).
                        photoState = 1;
                        ((ImageView)findViewById(R.id.img_photo)).setImageDrawable(null);
                        // The image is decoded at reduced size, bounded by AppState.imgMemoSize in
                        // both dimensions, for display only; the full file is what gets moved
                        // below.
                        Bitmap pic = FileUtils.decodeSampledBitmap(localUri.getPath(),
                                AppState.imgMemoSize, AppState.imgMemoSize);
                        ((ImageView)findViewById(R.id.img_photo)).setImageBitmap(pic);
                        // 画像を一時ファイルへ移す
                        photoUri = Uri.fromFile(new File(MemoEditActivity.this.getFilesDir(),
                                "temp3.jpg"));
                        // The picked file is renamed to a fixed name in the app's internal files
                        // directory. photoUri then points at it for saving on the save button and
                        // for deletion in onDestroy.
                        FileUtils.renameFile(localUri.getPath(), photoUri.getPath());
                        findViewById(R.id.btn_save).setEnabled(true);
                    }

                    @Override
                    public void onDelete() {
                        ((ImageView)findViewById(R.id.img_photo)).setImageDrawable(null);
                        // Only the preview is cleared here; the stored file is deleted later, on
                        // save, through the state-2 branch.
                        photoState = 2;
                        findViewById(R.id.btn_save).setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                // The current state decides the action. A pending pick opens the menu on the temp
                // image, a pending delete goes straight to choosing a new one, and an untouched
                // state checks whether a photo is already stored for this date.
                if (photoState == 1) {
                    // 選択はしている。
                    showImageMenu(photoUri, callback);
                } else if (photoState == 2) {
                    // 選択はしたけど消すって言ってる。
                    chooseImage(callback);
                } else {
                    // まだ何もしてない
                    if (!MemoPhotoFiles.memoPhotoExists(cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH) + 1,
                            cal.get(Calendar.DAY_OF_MONTH))) {
                        // このパスの画像が無いので追加
                        chooseImage(callback);
                    } else {
                        // あるので変更
                        showImageMenu(MemoPhotoFiles.getMemoPhotoUri(cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)),
                                callback);
                    }
                }
            }
        });

        ((TextView)findViewById(R.id.txt_date)).setText(CalendarUtils.formatDate(cal,
                CalendarUtils.yearMonthDayFormat));

        // An already stored photo for this date is shown as a downsampled preview; otherwise the
        // view is cleared.
        if (MemoPhotoFiles.memoPhotoExists(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))) {
            // 古い画像
            ((ImageView)findViewById(R.id.img_photo)).setImageDrawable(null);

            Bitmap pic = FileUtils.decodeSampledBitmap(MemoPhotoFiles.getMemoPhotoPath(
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)),
                    AppState.imgMemoSize, AppState.imgMemoSize);
            ((ImageView)findViewById(R.id.img_photo)).setImageBitmap(pic);
        } else {
            ((ImageView)findViewById(R.id.img_photo)).setImageDrawable(null);
        }

        // データ取得
        final DailyRecord data = SickNoteDatabase.getInstance().getCareMemo(
                AppState.getSelectedChildId(), cal);
        // With no stored row the note field stays empty.
        if (data != null) {
            ((EditText)findViewById(R.id.txt_memo)).setText(data.note);
        }

        // Cleared so onDestroy deletes nothing unless a photo is picked in this session.
        photoUri = null;

        // 最初は明細に変更が無いので保存不可にしておく
        findViewById(R.id.btn_save).setEnabled(false);
    }

    /**
     * Removes the temp copy of a picked image whether the screen was saved or cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoUri != null) {
            // photoUriが設定されていれば一時ファイルを削除
            FileUtils.deleteFileIfExists(photoUri.getPath());
        }
    }
}
