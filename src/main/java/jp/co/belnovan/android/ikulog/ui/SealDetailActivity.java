/*
 * Shows one stored entry for viewing and editing: its icon, label, date, memo and optional photo
 * are loaded from the BaseEntry passed in the "SEAL_DATA" intent extra, and edits stay in memory
 * until Save is pressed. photoMode and photoUri together record whether the photo is unchanged,
 * replaced by a temporary file or removed, and saveSeal applies that choice after writing the
 * entry to the database. Subclasses change the layout through getLayoutId and add their own
 * controls after calling this onCreate, which leaves the Save button disabled until an edit
 * enables it.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.parts.DateTimePickerDialog;
import jp.co.belnovan.android.ikulog.parts.DateTimeSetListener;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.SealResources;

@SuppressLint({"WorldWriteableFiles", "WorldReadableFiles"})
public class SealDetailActivity extends ImagePickerActivity {
    // Values for photoMode; 0 means the photo has not been touched since the screen opened.
    private static final int PHOTO_MODE_UPDATED = 1;
    private static final int PHOTO_MODE_DELETED = 2;
    protected BaseEntry sealData;
    // Temporary file for a newly picked photo; non-null only after a pick during this visit, and
    // the file it names is deleted in onDestroy.
    protected Uri photoUri = null;
    protected int photoMode = 0;

    // Subclasses override this; onCreate inflates whatever layout it returns, so every such layout
    // must contain each view id looked up in onCreate.
    protected int getLayoutId() {
        return R.layout.activity_seal_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the memo field is editable.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.setContentView(getLayoutId());

        photoMode = 0;
        // The extra must be present and must be a BaseEntry, because every later step dereferences
        // sealData without a null check.
        sealData = (BaseEntry) getIntent().getSerializableExtra("SEAL_DATA");
        ((ImageView) findViewById(R.id.img_seal)).setImageDrawable(null);
        ((ImageView) findViewById(R.id.img_seal)).setImageDrawable(SealResources.getSealDrawable(sealData.getKind()));
        ((TextView) findViewById(R.id.txt_seal)).setText(sealData.getKindLabel());
        String str = CalendarUtils.formatDate(sealData.getDateCalendar(), CalendarUtils.yearMonthDayHourMinuteFormat);
        ((TextView) findViewById(R.id.txt_datetime)).setText(str);
        ((EditText) findViewById(R.id.txt_memo)).setText(sealData.getNote());

        // The saved image is shown only if one exists. It is decoded downsampled to
        // AppState.imgSealDetailSize on both sides to bound memory.
        if (SealResources.hasSealImage(sealData.getId())) {
            ((ImageView) findViewById(R.id.img_photo)).setImageDrawable(null);
            Bitmap bmp = FileUtils.decodeSampledBitmap(SealResources.getSealImagePath(sealData.getId()), AppState.imgSealDetailSize, AppState.imgSealDetailSize);
            ((ImageView) findViewById(R.id.img_photo)).setImageBitmap(bmp);
        }

        // Cancel writes nothing; edits made so far exist only in the in-memory sealData and the
        // views.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });

        // saveSeal runs before setResult and finish, so the caller gets RESULT_OK only after the
        // database update has been issued.
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSeal(sealData);
                setResult(RESULT_OK, null);
                finish();
            }
        });

        findViewById(R.id.btn_change_datetime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the entry's current date. The chosen value replaces
                // sealData's date immediately but is stored only when Save is pressed.
                new DateTimePickerDialog(SealDetailActivity.this, new DateTimeSetListener() {

                    @Override
                    public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
                        sealData.setDate(CalendarUtils.createDateTime(year, monthOfYear, dayOfMonth, hour, minute));
                        ((TextView) findViewById(R.id.txt_datetime)).setText(sealData.getDate());
                        findViewById(R.id.btn_save).setEnabled(true);
                    }
                }, sealData.getDateCalendar().getTime()).show();

            }
        });

        findViewById(R.id.img_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One callback serves every branch below. onPicked and onDelete change only
                // photoMode and the preview, and the stored image is left alone until saveSeal.
                ImagePickerCallback callback = new ImagePickerCallback() {

                    @Override
                    public void onPicked(Uri uri) {
                        photoMode = PHOTO_MODE_UPDATED;
                        ((ImageView) findViewById(R.id.img_photo)).setImageDrawable(null);
                        // The preview is decoded from the picked path first, before renameFile is
                        // called with that same path as its source.
                        Bitmap bmp = FileUtils.decodeSampledBitmap(uri.getPath(), AppState.imgSealDetailSize, AppState.imgSealDetailSize);
                        ((ImageView) findViewById(R.id.img_photo)).setImageBitmap(bmp);
                        // A fixed name under the app's files directory, so every pick targets the
                        // same temporary path that onDestroy later removes.
                        photoUri = Uri.fromFile(new File(getFilesDir(), "temp3.jpg"));
                        FileUtils.renameFile(uri.getPath(), photoUri.getPath());
                        findViewById(R.id.btn_save).setEnabled(true);
                    }

                    // Cancelling the picker leaves photoMode and the preview as they were.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDelete() {
                        ((ImageView) findViewById(R.id.img_photo)).setImageDrawable(null);
                        // The stored image is not touched here; saveSeal deletes it only if Save
                        // is pressed.
                        photoMode = PHOTO_MODE_DELETED;
                        findViewById(R.id.btn_save).setEnabled(true);
                    }
                };
                // The action depends on the pending state: a new photo is offered through its
                // temporary file, a pending deletion goes straight to picking, and with no pending
                // change the stored image decides between picking and the menu.
                if (photoMode == PHOTO_MODE_UPDATED) {
                    showImageMenu(photoUri, callback);
                } else if (photoMode == PHOTO_MODE_DELETED) {
                    chooseImage(callback);
                } else {
                    if (!SealResources.hasSealImage(sealData.getId())) {
                        chooseImage(callback);
                    } else {
                        Uri uri = SealResources.getSealImageUri(sealData.getId());
                        showImageMenu(uri, callback);
                    }
                }

            }
        });

        findViewById(R.id.txt_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting bypasses Save: on confirmation the database row and the image are
                // removed at once, and RESULT_OK is returned.
                showConfirm("削除します。\nよろしいですか？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            SickNoteDatabase.getInstance().deleteSealData(sealData);
                            SealResources.deleteSealImage(sealData.getId());
                            AnalyticsTracker.sendStickerDeleteEvent(sealData.getKind());
                            setResult(RESULT_OK, null);
                            finish();
                        }
                    }
                });
            }
        });

        ((EditText) findViewById(R.id.txt_memo)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change enables Save, including one that restores the original memo.
                findViewById(R.id.btn_save).setEnabled(true);
            }
        });
        // Cleared so that onDestroy deletes nothing unless a photo is picked during this visit.
        this.photoUri = null;

        // Done last, after the memo text was set before its watcher was attached, so loading the
        // screen does not enable Save by itself.
        findViewById(R.id.btn_save).setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The temporary photo is removed whether or not Save was used; when it was, saveSeal has
        // already passed photoUri to SealResources.saveSealImage.
        if (photoUri != null) {
            FileUtils.deleteFileIfExists(photoUri.getPath());
        }
    }

    // Stamps the end date with the current time, reads the memo from the field, updates the row,
    // and then applies the photo change recorded in photoMode. With photoMode 0 the stored image
    // is left untouched.
    protected final void saveSeal(BaseEntry sealData) {
        sealData.setEndDate(Calendar.getInstance());
        sealData.setNote(((EditText) findViewById(R.id.txt_memo)).getText().toString());
        SickNoteDatabase.getInstance().updateSealData(sealData);
        if (photoMode == PHOTO_MODE_UPDATED) {
            SealResources.saveSealImage(photoUri, sealData.getId());
        } else if (photoMode == PHOTO_MODE_DELETED) {
            SealResources.deleteSealImage(sealData.getId());
        }
    }
}
