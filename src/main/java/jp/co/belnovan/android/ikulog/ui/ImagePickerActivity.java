/*
 * Runs an image-picking flow on top of a few plain dialog helpers. chooseImage or showImageMenu
 * stores fresh temp URIs and a callback, then shows a choice dialog whose listener starts the
 * camera, opens the gallery, previews targetImageUri or reports a delete. Results come back
 * through onActivityResult by request code: code 100 crops the returned intent data and code 102
 * crops cameraOutputUri, both into tempImageUri, and a successful crop (101) reaches
 * callback.onPicked. Gallery permission is handled through codes 103 to 105, passing between
 * confirm dialogs, requestPermissions and onRequestPermissionsResult. Because callback and the URI
 * fields are shared state, a picker method must run before any dialog choice or result uses them.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.options.OptionBase;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.WidgetUpdater;

public abstract class ImagePickerActivity extends android.support.v4.app.l {

    /**
     * Labels for the plain dialogs below: errorLabel titles showError, confirmLabel titles
     * showConfirm, okLabel is the positive button of all three, and cancelLabel is the negative
     * button of showConfirm.
     */
    protected final String errorLabel = "エラー";
    protected final String confirmLabel = "確認";
    protected final String okLabel = "OK";
    protected final String cancelLabel = "キャンセル";
    /**
     * Set only by chooseImage or showImageMenu; the dialog, preview and result paths call it
     * without a null check, so one of those must have run first.
     */
    protected ImagePickerCallback callback;
    /**
     * Camera output location; case 102 crops from it and onDestroy deletes its file.
     */
    protected Uri cameraOutputUri;
    /**
     * Crop output handed to callback.onPicked; onDestroy deletes its file.
     */
    protected Uri tempImageUri;
    /**
     * Set only by showImageMenu, so the preview in case 2 shows whatever the last image menu
     * received.
     */
    protected Uri targetImageUri;
    private GestureDetector gestureDetector;

    /**
     * i is the position in the options array, so cases 2 and 3 can only come from showImageMenu's
     * four-item list.
     */
    private DialogInterface.OnClickListener photoOptionListener = new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialogInterface, int i) {
            ImagePickerActivity activity = ImagePickerActivity.this;
            // Single-choice items do not close an AlertDialog on a tap, so the dialog is dismissed
            // here before the next screen or dialog opens.
            dialogInterface.dismiss();
            BrowserLauncher launcher = new BrowserLauncher(activity);
            switch (i) {
                case 0: // camera
                    launcher.startCamera(activity.cameraOutputUri);
                    break;

                case 1: // gallery
                    boolean showDialog = false;
                    // The permission is checked only on API 16 and above; below that showDialog
                    // stays false and the gallery opens directly.
                    if (Build.VERSION.SDK_INT >= 16) {
                        // 現在、READ_EXTERNAL_STORAGEのパーミションがあるかどうか
                        final int permissionResult = android.support.v4.a.h.a(activity, permission.READ_EXTERNAL_STORAGE);
                        showDialog = (permissionResult == PackageManager.PERMISSION_DENIED);
                    }

                    if (showDialog) {
                        // READ_EXTERNAL_STORAGEのパーミッションをユーザに要求する
                        ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(activity);
                        // Code 103 is handled in onActivityResult, which then asks for the
                        // permission under code 104.
                        dialogBuilder.requestCode = 103;
                        dialogBuilder.cancelable = false;
                        dialogBuilder.setConfirmTitle()
                                        .setMessage(R.string.external_strage_permission1)
                                        .setPositiveLabel(R.string.ok)
                                        .show();
                        // Returning skips openGallery; once the permission is granted,
                        // onRequestPermissionsResult opens the gallery.
                        return;
                    }

                    launcher.openGallery();
                    break;

                case 2: // preview
                    Uri uri = activity.targetImageUri;
                    View layout = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.dialog_photo, null);
                    final Dialog dialog = new Dialog(activity);
                    // requestFeature must be called before setContentView, otherwise the window
                    // rejects it.
                    dialog.getWindow().requestFeature(1);
                    dialog.setContentView(layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.getWindow().setLayout(-1, -1);
                    ((ImageView) dialog.findViewById(R.id.img_photo)).setImageURI(uri);
                    dialog.setCanceledOnTouchOutside(true);
                    // Every way the preview closes, whether by a tap, Back or a touch outside,
                    // reports onCancel, so callers treat a preview as a pick with no result.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public final void onDismiss(DialogInterface dialogInterface) {
                            callback.onCancel();
                        }
                    });
                    dialog.show();
                    // A tap anywhere on the layout dismisses the dialog, which in turn fires the
                    // dismiss listener above.
                    layout.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    break;

                case 3: // delete
                    // Only reports the request; removing the image is left to the callback.
                    activity.callback.onDelete();
                    break;
            }
        }
    };

    /**
     * Hooks for subclasses: a null screen name means onCreate sends no tracking, and the swipe
     * methods are called from gestureListener.
     */
    protected String getScreenName() { return null; }
    protected void onSwipeLeft() {}
    protected void onSwipeRight() {}

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {

            case 100: // photo loaded
                if (resultCode == RESULT_OK) {
                    // A result other than OK does nothing here, and the temp files stay for
                    // onDestroy to delete.
                    new BrowserLauncher(this).cropImage(intent.getData(), tempImageUri);
                }
                break;

            case 101: // after cropped
                if (resultCode == RESULT_OK) {
                    // onPicked fires only on OK, but clearCachedFile runs whatever the result.
                    callback.onPicked(tempImageUri);
                }
                FileUtils.clearCachedFile();
                break;

            case 102: // after captured
                if (resultCode == RESULT_OK) {
                    // The camera wrote into cameraOutputUri, so the crop reads from there and
                    // writes to tempImageUri, the same target as the gallery path.
                    new BrowserLauncher(this).cropImage(cameraOutputUri, tempImageUri);
                }
                break;

            // 画像選択するためのパーミッションを要求
            case 103:
                // requestPermissions exists only from API 23; on lower versions this case does
                // nothing and the gallery is not opened.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE}, 104);
                }
                break;

            // 画像選択するためにパーミッション設定を促される
            case 105:
                // OK reopens the gallery through openGalleryAfterSettings; any other result only
                // shows the toast.
                if (resultCode == RESULT_OK) {
                    new BrowserLauncher(this).openGalleryAfterSettings();
                } else {
                    // パーミッションの設定をしていなければコメントを表示
                    Toast.makeText(this, R.string.need_external_strage_permission, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // shouldShowRequestPermissionRationale below is an API 23 method, so earlier versions stop
        // after the super call.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        switch (requestCode) {

            // 画像選択をするためのパーミッションをユーザに要求
            case 104:
                // One result for the single permission asked with code 104, or none if interrupted.
                if (grantResults.length == 0) {
                    break;
                }
                // Granted opens the gallery. If it is denied and a rationale can still be shown, a
                // toast appears. If it is denied and no rationale is offered, the settings dialog
                // with code 105 appears.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // パーミッションを許可したら、ギャラリーを開く
                    new BrowserLauncher(this).openGallery();
                } else {
                    // 再度要求できる場合はメッセージを表示
                    if (shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, R.string.need_external_strage_permission, Toast.LENGTH_SHORT).show();
                    } else {
                        // 「Don't ask again」にチェックしている場合はアプリの設定へ遷移するダイアログを表示
                        ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
                        // Code 105 comes back to onActivityResult, which either reopens the
                        // gallery or shows the toast.
                        dialogBuilder.requestCode = 105;
                        dialogBuilder.cancelable = false;
                        dialogBuilder.setConfirmTitle()
                                        .setMessage(R.string.external_strage_permission2)
                                        .setPositiveLabel(R.string.to_setting)
                                        .setCancelLabel()
                                        .show();
                    }
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // スワイプを検出する
        gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);

        // スクリーン名があればトラッキングする
        String screenName = getScreenName();
        if (screenName != null) {
            AnalyticsTracker.sendCustomDimension(screenName);
        }

        // 一時ファイルのUriを初期化
        cameraOutputUri = null;
        // Both URIs start null, so onDestroy deletes only the temp files that a picker call in
        // this instance set up.
        tempImageUri = null;
    }

    protected void onDestroy() {
        super.onDestroy();

        // Runs even when onCreate sent no dimension because getScreenName returned null.
        AnalyticsTracker.clearCustomDimension();

        // カメラで撮影した画像の一時ファイルを消す
        if (cameraOutputUri != null) {
            // The URI's path is used directly as a file path for deletion.
            FileUtils.deleteFileIfExists(cameraOutputUri.getPath());
        }

        // 画像の編集用に使う一時ファイル
        if (tempImageUri != null) {
            FileUtils.deleteFileIfExists(tempImageUri.getPath());
        }
    }

    protected void onPause() {
        // Widgetの表示を更新する
        WidgetUpdater.updateAllWidgets(getApplicationContext());
        super.onPause();
    }

    /**
     * Offers only camera and gallery, so the listener sees 0 or 1 here; targetImageUri keeps
     * whatever value it had.
     */
    public final void chooseImage(ImagePickerCallback callback) {
        String[] options = {
            "カメラを起動",
            "ギャラリーから選ぶ",
        };
        // Each call replaces both temp URIs, so onDestroy deletes only the files from the most
        // recent call.
        cameraOutputUri = FileUtils.getTempImageUri(this);
        tempImageUri = FileUtils.getTempImage2Uri(this);
        this.callback = callback;
        showChoiceDialog("画像選択", options, photoOptionListener);
    }

    /**
     * The four options map in order to listener cases 0 to 3: camera, gallery, preview and delete.
     */
    public final void showImageMenu(Uri targetImageUri, ImagePickerCallback callback) {
        String[] options = {
            "カメラを起動",
            "ギャラリーから選ぶ",
            "画像を拡大表示",
            "画像を削除",
        };
        cameraOutputUri = FileUtils.getTempImageUri(this);
        tempImageUri = FileUtils.getTempImage2Uri(this);
        this.targetImageUri = targetImageUri;
        this.callback = callback;
        showChoiceDialog("画像選択", options, photoOptionListener);
    }

    /**
     * Passing -1 leaves no item checked. Back or a touch outside goes to callback.onCancel, and a
     * selection goes to the listener, which dismisses the dialog itself.
     */
    private void showChoiceDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_check, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(adapter, -1, listener);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialogInterface) {
                callback.onCancel();
            }
        });
        builder.create().show();
    }

    public final void showMessage(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is padded with a blank line above and below; there is no title.
        builder.setMessage("\n" + message + "\n");
        builder.setPositiveButton(okLabel, listener);
        builder.create().show();
    }

    public final void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(errorLabel);
        builder.setMessage(message);
        builder.setPositiveButton(okLabel, null);
        builder.create().show();
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument,
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public final void showConfirm(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(confirmLabel);
        builder.setMessage(message);
        builder.setPositiveButton(okLabel, listener);
        builder.setNegativeButton(cancelLabel, listener);
        builder.create().show();
    }

    protected final void showSingleChoice(String title, String[] items, int currentValue, DialogInterface.OnClickListener listener) {

        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_check, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // currentValue is the pre-checked index, and -1 checks none. Picking an item does not
        // close the dialog, so the listener has to dismiss it.
        builder.setSingleChoiceItems(adapter, currentValue, listener);
        builder.create().show();
    }

    /**
     * Nursing-side variant of showSingleChoice: the dialog_nurse list plus a left/right/both radio
     * group that writes the side into the option's priority.
     */
    protected final void showNurseDialog(OptionBase option, final DialogInterface.OnClickListener listener) {
        View content = getLayoutInflater().inflate(R.layout.dialog_nurse, null);
        ListView list = (ListView) content.findViewById(R.id.listView1);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_check, option.getLabels()));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // show() returns the dialog before the item listener is attached, so the listener can hand
        // this dialog to the caller for dismissal.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(option.getKindLabel()).setView(content).show();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes option.getLabels(), the list the adapter shows.
                listener.onClick(dialog, position);
            }
        });
        RadioGroup group = (RadioGroup) content.findViewById(R.id.nurse_group);
        // Priority 1 checks right, 2 checks left, and any other value checks both;
        // NurseRadioListener applies the reverse mapping.
        group.check(option.priority == 1 ? R.id.nurse_right : option.priority == 2 ? R.id.nurse_left : R.id.nurse_left_and_right);
        // The radio group writes straight into option as the user changes it, with no OK step, and
        // the change stands even if no list item is picked.
        group.setOnCheckedChangeListener(new NurseRadioListener(this, group, option));
    }

    /**
     * onDown returns true so the detector keeps tracking the gesture and can report onFling.
     */
    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        public final boolean onDown(MotionEvent motionevent) {
            return true;
        }

        public final boolean onFling(MotionEvent First, MotionEvent Second, float f, float f1) {
            // A mostly vertical fling (|vx| < |vy|) does nothing. For a horizontal one, movement
            // from smaller to larger x calls onSwipeLeft. For example, x from 100 to 400 calls
            // onSwipeLeft, and x from 400 to 100 calls onSwipeRight.
            if(Math.abs(f) < Math.abs(f1)) {
                if(First.getY() < Second.getY()) { }
            } else {
                if(First.getX() < Second.getX()) {
                    onSwipeLeft();
                } else {
                    onSwipeRight();
                }
            }
            // Every fling is reported as handled, vertical ones included.
            return true;
        }

        public final void onLongPress(MotionEvent motionevent) {
        }

        public final boolean onScroll(MotionEvent First, MotionEvent Second, float f, float f1) {
            return false;
        }

        public final void onShowPress(MotionEvent motionevent) {
        }

        public final boolean onSingleTapUp(MotionEvent motionevent) {
            return false;
        }
    };
}
