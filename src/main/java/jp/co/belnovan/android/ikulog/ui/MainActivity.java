/*
 * Runs the main screen. On create it opens and migrates the database and loads cached notices into
 * AppState. If no child is registered it sends the user to StartupActivity, and it builds the six
 * tabs only once a child exists. While a seal or diary record is dragged, touchMode sends every
 * touch to onTouchEvent, which moves the DragView and hands the drop, delete or cancel to the
 * registered callback. setupTabs also starts a repeating timer whose work is posted to the UI
 * thread to show or clear the unread mark on the fifth tab, and onResume applies child and seal
 * ids from the launching intent.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.d_2;
import com.brivelor.cloud.storage.g_2;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ad.AdManager;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeGroup;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeManager;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeManager$1;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeParser;
import jp.co.belnovan.android.ikulog.model.Group;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.model.Summary;
import jp.co.belnovan.android.ikulog.nortification.AlertNotifyHelper;
import jp.co.belnovan.android.ikulog.nortification.NotifyHelper;
import jp.co.belnovan.android.ikulog.parts.DragView;
import jp.co.belnovan.android.ikulog.service.GcmRegistrationService;
import jp.co.belnovan.android.ikulog.startup.StartupActivity;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.FileDownloader;
import jp.co.belnovan.android.ikulog.util.IntervalCounter;
import jp.co.belnovan.android.ikulog.util.NetworkUtils;
import jp.co.belnovan.android.ikulog.util.NoticeLoader;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.util.ResultListener;
import jp.co.belnovan.android.ikulog.util.SealResources;
import jp.co.belnovan.android.ikulog.util.WidgetUpdater;
import jp.co.belnovan.android.ikulog.wm.BackupRestoreTask;
import jp.co.belnovan.android.ikulog.wm.ResultCallback;

public class MainActivity extends ImagePickerActivity {

    /**
     * Overlay that draws the dragged bitmap; its touch position is updated on each move and its
     * state set back to 0 when a drag ends.
     */
    protected DragView dragView;

    protected FragmentTabHost tabHost;

    /**
     * 0 when no drag is active, 1 during a seal drag started by startSealDrag, 2 during a record
     * drag started by startChildDrag; any non-zero value makes dispatchTouchEvent bypass the child
     * views.
     */
    private int touchMode = 0;

    private DragCallback sealDrag;

    private RecordDragCallback recordDrag;

    /**
     * Mirrors whether the trash image currently shows trash_on, so the image resource is swapped
     * only when the pointer crosses the delete area's edge, not on every move.
     */
    private boolean trashHighlighted = false;

    /**
     * Both are created in setupTabs; onDestroy sets timer back to null, and the posted runnable
     * checks that so it does nothing after destruction.
     */
    protected Handler handler;

    protected Timer timer;

    IntervalCounter noticeLoader;

    IntervalCounter noticeLoaderSecond;

    /**
     * False until the first onResume has run; onResume uses it to tell a return to the foreground
     * from the first display, and onCreate and onActivityResult reset it.
     */
    protected boolean homeStarted = false;

    /**
     * Optional listener notified from the timer tick and onResume with codes 2, 3 and 4; every
     * call site checks it for null first.
     */
    OnSelectListener callback2 = null;

    /**
     * タブを作成します。
     * 
     * @param tabHost
     * @param tabId
     * @param drawableResId
     * @return
     */
    private TabHost.TabSpec createTabSpec(FragmentTabHost tabHost, String tabId, int drawableResId) {
        // The indicator is an icon-only ImageView; the later getChildTabViewAt(4) casts to
        // ImageView, which holds because each indicator is built here.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(drawableResId);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabId);
        tabSpec.setIndicator(imageView);
        return tabSpec;
    }

    /**
     * 明示的なタブ切替を行います。
     * 
     * @param tabId
     */
    public final void selectTab(int tabId) {
        // The argument is an index passed to setCurrentTab, not a tag like "tab1": 0 is the first
        // tab and 5 the last, in the order setupTabs adds them.
        tabHost.setCurrentTab(tabId);
    }

    public final void startChildDrag(RecordDragCallback callback) {
        // The callback is kept until endDrag, which uses its entry for onDelete or onDrop and then
        // always calls onRestore.
        this.recordDrag = callback;
        Bitmap bmp = SealResources.getSealBitmap(callback.entry.getKind());
        dragView.setBitmap(bmp);
        // Only record drags show the guide and delete area, and endDrag hides both again; the
        // trash image is reset because an earlier drag may have left it highlighted.
        findViewById(R.id.l_guid).setVisibility(View.VISIBLE);
        findViewById(R.id.l_delete).setVisibility(View.VISIBLE);
        touchMode = 2;
        ((ImageView) findViewById(R.id.img_delete)).setImageResource(R.drawable.trash);
        trashHighlighted = false;
    }

    public final void startSealDrag(DragCallback callback) {
        this.sealDrag = callback;
        // callback.position picks the bitmap here and is passed back as the first argument of
        // onDrop; no delete area is shown, so a seal drag never reaches onDelete.
        Bitmap bmp = SealResources.getSealBitmap(callback.position);
        dragView.setBitmap(bmp);
        touchMode = 1;
    }

    /**
     * ドラッグ中はタッチイベントをonTouchEventへ直接渡す。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While a drag is active, no child view can consume or intercept the gesture before the
        // drop or cancel arrives.
        if (touchMode != 0) {
            return onTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Compares the event coordinates, truncated to int, with the delete area's global visible
     * rect.
     */
    private boolean isOverDeleteArea(float x, float y) {
        View v = findViewById(R.id.l_delete);
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r.contains((int) x, (int) y);
    }

    private void endDrag(float x, float y, boolean canceled) {
        // The overlay is reset before any callback runs. The guide and delete area are hidden for
        // both drag kinds, though only record drags show them.
        dragView.state = 0;
        dragView.invalidate();

        findViewById(R.id.l_guid).setVisibility(View.GONE);
        findViewById(R.id.l_delete).setVisibility(View.GONE);

        // A canceled drag skips onDrop and onDelete, but a record drag still reaches onRestore
        // below.
        if (!canceled) {
            if (touchMode == 1) {
                // シールドラッグ
                sealDrag.onDrop(sealDrag.position, x, y);
            } else if (touchMode == 2) {
                // 日記ドラッグ
                if (isOverDeleteArea(x, y)) {
                    // The drop point decides deletion, not the last highlight state; a drop inside
                    // the area deletes the entry instead of placing it.
                    recordDrag.onDelete(recordDrag.entry);
                } else {
                    recordDrag.onDrop(recordDrag.entry, x, y);
                }
            }
        }

        // onRestore runs for every record drag, whether it was dropped, deleted or canceled. It
        // runs before touchMode is cleared, so the mode check still sees 2.
        if (touchMode == 2) {
            recordDrag.onRestore();
        }

        // Clearing the mode last returns touch routing in dispatchTouchEvent to the normal view
        // hierarchy.
        touchMode = 0;
    }

    /**
     * ドラッグ中のタッチイベントを処理する。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        {
            // This is also reached without a drag when no child view consumes a touch. With
            // touchMode 0 the mode checks skip every callback, and ACTION_UP only hides views that
            // are already hidden. The method returns true on every path, so the event is always
            // consumed.
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The overlay is redrawn on every move so the bitmap follows the pointer; the
                // callbacks get the same coordinates.
                dragView.touchX = event.getX();
                dragView.touchY = event.getY();
                dragView.invalidate();

                if (touchMode == 1) {
                    // シールドラッグ
                    sealDrag.onDrag(event.getX(), event.getY());
                } else if (touchMode == 2) {
                    // 日記ドラッグ
                    recordDrag.onDrag(event.getX(), event.getY());

                    // The trash icon changes only on transitions: entering the area sets trash_on,
                    // leaving restores trash, and staying on one side changes nothing.
                    boolean ok = isOverDeleteArea(event.getX(), event.getY());
                    if (ok && !trashHighlighted) {
                        ((ImageView) findViewById(R.id.img_delete)).setImageResource(R.drawable.trash_on);
                        trashHighlighted = true;
                    } else if (!ok && trashHighlighted) {
                        ((ImageView) findViewById(R.id.img_delete)).setImageResource(R.drawable.trash);
                        trashHighlighted = false;
                    }
                }
                break;
            // ACTION_DOWN is ignored because startSealDrag or startChildDrag has already begun the
            // drag.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // ドロップ
                endDrag(event.getX(), event.getY(), false);
                break;

            // Any other action, such as ACTION_CANCEL or a pointer action with an index, ends the
            // drag as canceled, so no drop or delete happens.
            default:
                // その他のイベントではドラッグを取り消す
                new StringBuilder("status=1 DragView#onTouchEvent default=").append(event.getAction());
                endDrag(event.getX(), event.getY(), true);
                break;
            }
        }
        return true;
    }

    /**
     * Uses the same content container id, R.id.content, that setupTabs passes to the tab host.
     */
    public final android.support.v4.app.j getCurrentFragment() {
        return b().a(R.id.content);
    }

    /**
     * startActivityForResultによる結果取得のコールバックです。
     */
    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Request code 0 is the StartupActivity that onCreate launches when the child table is
        // empty.
        switch (req) {
        case 0:
            if (res == RESULT_OK) {
                // 登録完了 再描画
                long count = SickNoteDatabase.getInstance().queryForInt("SELECT COUNT(*) FROM child");
                // Success is judged by the child rows, not by RESULT_OK alone. Only with at least
                // one child are the first child selected, the tabs built and the recommend date
                // set to now; otherwise a toast is shown and the activity finishes.
                if (count > 0) {
                    AppState.selectFirstChild();
                    setupTabs();

                    PrefsStore prefs = new PrefsStore(this);
                    prefs.setRecommendDate(CalendarUtils.now());
                } else {
                    Toast.makeText(this, "初回起動失敗", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                // Backing out of the startup screen closes the activity, since no tabs exist
                // without a child.
                finish();
            }
            break;
        }
        // onActivityResult runs before the next onResume, so clearing the flag here keeps that
        // onResume from treating the return as a resume from the background.
        homeStarted = false;
        new StringBuilder("onActivityResult").append(String.format("req=0x%x  res=%d", req, res));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The database instance must be opened and AppState initialised before anything below
        // calls getInstance or reads AppState.
        SickNoteDatabase.openInstance(this);
        AppState.init(this);

        // Migration runs on a writable handle that is closed straight after; later queries go
        // through getInstance again.
        SQLiteDatabase db = SickNoteDatabase.getInstance().getWritableDatabase();
        SickNoteDatabase.migrate(db);
        db.close();

        AdManager.init(this);

        // Cached notices are loaded into AppState before any tab exists; a null result leaves the
        // current group or summary in place.
        NoticeLoader loader = new NoticeLoader(getApplicationContext());
        Group doctorNotice = NoticeLoader.loadDoctorNotice();
        if (doctorNotice != null) {
            AppState.replaceGroup(doctorNotice);
        }
        Summary ChildcareNotice = loader.loadChildcareNotice();
        if (ChildcareNotice != null) {
            AppState.replaceSummary(ChildcareNotice);
        }

        // With no child rows, the startup screen is launched and the rest of setup waits for
        // onActivityResult. With at least one child, the tabs, the monthly analytics and the
        // backup task start now.
        boolean inited = false;
        long count = SickNoteDatabase.getInstance().queryForInt("SELECT COUNT(*) FROM child");
        if (count <= 0) {
            Intent splash = new Intent(this, StartupActivity.class);
            startActivityForResult(splash, 0);
        } else {
            inited = true;
        }

        if (inited) {
            setupTabs();
            updateCalendarNotifications();

            // The task runs without a progress dialog; a non-null error message is shown to the
            // user, and a null one shows nothing.
            BackupRestoreTask task = new BackupRestoreTask(this, new ResultCallback() {
                @Override
                public void onResult(String errorMsg) {
                    if (errorMsg != null) {
                        showMessage(errorMsg, null);
                    }
                }
            });
            task.showProgress = false;
            task.execute("4");
        }

        // The drag views are looked up and hidden even when the tabs are not built yet.
        dragView = (DragView) findViewById(R.id.dragView);
        findViewById(R.id.l_guid).setVisibility(View.GONE);
        findViewById(R.id.l_delete).setVisibility(View.GONE);

        // Alarms and widget updates are scheduled on every create, whether or not a child exists
        // yet.
        new AlertNotifyHelper(this).scheduleAlertAlarm();

        new NotifyHelper(this).scheduleAgeAlarm(false);

        WidgetUpdater.scheduleWidgetUpdate(getApplicationContext());

        homeStarted = false;

        // 起動回数を保存する（10000回に達したら1000に戻す）
        final PrefsStore store = new PrefsStore(this);
        // INIT_CONT holds the launch count. This launch's number is the stored value plus one, or
        // 1 when no preferences object is available, in which case nothing is saved.
        int cont = (store.prefs == null ? 0 : store.prefs.getInt("INIT_CONT", 0)) + 1;
        if (store.prefs != null) {
            SharedPreferences.Editor editor = store.prefs.edit();
            // At 10000 the stored value falls back to 1000. For example, a stored 9999 gives cont
            // 10000 for this launch, 1000 is saved, and the next launch counts 1001. The local
            // cont keeps 10000 for the checks below.
            editor.putInt("INIT_CONT", cont == 10000 ? 1000 : cont);
            editor.commit();
        }

        // 特定の起動回数でGoogleAnalyticsにイベントを送る
        final String validCounts[] = {
                "1", "2", "5", "10"
        };
        // The count is compared as a string against the listed values, so only launches 1, 2, 5
        // and 10 send an event; after the wrap to 1000 these values never recur.
        if (Arrays.asList(validCounts).contains(String.valueOf(cont))) {
            AnalyticsTracker.sendEvent("アプリ起動", "起動回数", String.format("%d回", cont));
        }

        /**
         * 50回ごとにシェアをおねがい
         */
        if ((cont % 50) == 0) {
            // The request is shown on every launch whose count is a multiple of 50, such as 50,
            // 100 or 10000. The wrap to 1000 keeps this cycle aligned because 1000 is itself a
            // multiple of 50.
            final String msg = getString(R.string.share_request_text);

            // シェアする
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only the positive button acts; the negative button just dismisses the
                    // dialog. The text from share_text is opened through BrowserLauncher.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        BrowserLauncher browser = new BrowserLauncher(
                                MainActivity.this);
                        Resources res = MainActivity.this.getResources();
                        browser.open(res.getString(R.string.share_text));

                        // A share value of 0 becomes 30 on the first share; setupTabs reads this
                        // same value, so timelinePeriod is then 60 / 30 = 2.
                        if (store.getShare() == 0) {
                            store.setShare(30);
                        }

                        AnalyticsTracker.sendShareEvent("ポップ");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(msg)
                    .setPositiveButton("シェアする", listener)
                    .setNegativeButton("あとにする", listener);
            builder.create().show();
        }

        // GCMサービスを起動する（PlayServicesが有効になっているかどうかを確認する）
        com.google.android.gms.common.a_2 gaa = com.google.android.gms.common.a_2.a();
        // GcmRegistrationService is started only when the status equals ConnectionResult.SUCCESS;
        // for any other status a dialog may be shown and the service is not started.
        int status = gaa.a(this);
        boolean gcmAvaiable = false;
        if (status != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            if (gaa.a(status)) {
                com.google.android.gms.common.a_2.a(this, status).show();
            }
        } else {
            gcmAvaiable = true;
        }
        if (gcmAvaiable == true) {
            startService(new Intent(this, GcmRegistrationService.class));
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and nulled first, so a runnable already posted to the handler
        // sees null and does nothing.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // Both IntervalCounters are stopped and their tickListener cleared, so no tick reaches the
        // destroyed activity.
        if (noticeLoader != null) {
            noticeLoader.stop();
            noticeLoader.tickListener = null;
            noticeLoader = null;
        }
        if (noticeLoaderSecond != null) {
            noticeLoaderSecond.stop();
            noticeLoaderSecond.tickListener = null;
            noticeLoaderSecond = null;
        }
        super.onDestroy();
    }

    private void loadNoticeData() {

        try {

            // Offline, nothing is fetched and the saved notice file is not re-parsed either.
            if (NetworkUtils.isNetworkConnected(this) == true) {
                final NoticeLoader loader = new NoticeLoader(this);
                // A result of 0 reloads the doctor notice into AppState and records its update;
                // any other result changes nothing.
                loader.loadNotices(new ResultListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == 0) {
                            Group notice = NoticeLoader.loadDoctorNotice();
                            if (notice != null) {
                                AppState.replaceGroup(notice);
                                loader.saveDoctorNoticeUpdate(notice);
                            }
                        }
                    }
                });

                // 保存済みのおしらせを読み込み、サーバから最新版を取得する
                File cacheDir = getCacheDir();
                // The saved file in the files directory is parsed and swapped into NoticeManager
                // before the download starts, so NoticeManager holds the previous copy while the
                // download runs.
                File newNoticeFile = new File(getFilesDir() + File.separator + "ikulogNotice.xml");

                NoticeParser parser = new NoticeParser();
                NoticeGroup newdata = parser.loadNotices(newNoticeFile.getAbsolutePath());
                NoticeManager.swapConfig(newdata);

                FileDownloader downloader = new FileDownloader();
                Context appContext = getApplicationContext();
                // The listener gets the files-directory path, while the download goes to the cache
                // directory under the same file name.
                NoticeManager$1 downloadListener = new NoticeManager$1(newNoticeFile);
                String cachePath = cacheDir.getAbsolutePath();
                if (NetworkUtils.isNetworkConnected(appContext.getApplicationContext())) {
                    downloader.listener = downloadListener;
                    // If this check fails, no download is started; the same check repeated below
                    // throws IllegalArgumentException instead.
                    if (!KiiObject.d("ikulogNotice.xml")) {
                        String.format("Kii objectID is invalid:%s", "ikulogNotice.xml");
                    } else {
                        g_2 bucket = d_2.a("Notification");
                        if (!KiiObject.d("ikulogNotice.xml")) {
                            throw new IllegalArgumentException("Specified objectID is invalid");
                        }
                        KiiObject noticeObject = new KiiObject(bucket.a, bucket.b, "ikulogNotice.xml");
                        FileDownloader.DownloadCallback downloadCallback = downloader.new DownloadCallback(
                                cachePath, "ikulogNotice.xml", appContext);
                        com.brivelor.cloud.task.b_2 downloadTask = new com.brivelor.cloud.task.b_2(com.brivelor.cloud.task.c.d,
                                noticeObject, downloadCallback);
                        com.brivelor.cloud.task.e.a().execute(downloadTask);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * タブ等の初期画面を構築します。
     */
    private void setupTabs() {

        // Notices are refreshed each time the tabs are built, from onCreate or after the startup
        // screen.
        loadNoticeData();

        PrefsStore store = new PrefsStore(this);
        // A share value n becomes timelinePeriod = 60 / n with integer division, so 30 gives 2 and
        // 7 gives 8; 0 is handled separately as 2, which also avoids dividing by zero.
        int numDiaryPerHour = store.getShare();
        if (numDiaryPerHour == 0) {
            SettingFragment.timelinePeriod = 2;
        } else {
            SettingFragment.timelinePeriod = 60 / numDiaryPerHour;
        }

        // Tabs are added in order tab1 to tab6, so child tab view index 4 is tab5, and
        // setCurrentTab indices 0 and 5 are the first and last tabs.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.a(this, b(), R.id.content);

        tabHost.a(createTabSpec(tabHost, "tab1", R.drawable.selector_ic_menu_home), HomeFragment.class);
        tabHost.a(createTabSpec(tabHost, "tab2", R.drawable.selector_ic_menu_calendar), CalendarFragment.class);
        tabHost.a(createTabSpec(tabHost, "tab3", R.drawable.selector_ic_menu_graph), GraphTabFragment.class);
        tabHost.a(createTabSpec(tabHost, "tab4", R.drawable.selector_ic_menu_consult), ConsultFragment.class);

        // tab5 starts with the badge icon when the unread flag is set, and with the plain icon
        // otherwise.
        if (new PrefsStore(this).getDcNoticeFlag()) {
            tabHost.a(createTabSpec(tabHost, "tab5", R.drawable.selector_ic_menu_info_bd), HealthInfoFragment.class);
        } else {
            tabHost.a(createTabSpec(tabHost, "tab5", R.drawable.selector_ic_menu_info), HealthInfoFragment.class);
        }

        tabHost.a(createTabSpec(tabHost, "tab6", R.drawable.selector_ic_menu_setting), SettingFragment.class);

        // Opening tab5 by any means clears its badge and the unread flag and cancels all of the
        // app's notifications.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // 「おしらせ」タブを選択した場合
                if (tabId.equals("tab5")) {
                    ImageView imgview = (ImageView) tabHost.getTabWidget().getChildTabViewAt(4);
                    imgview.setImageResource(R.drawable.selector_ic_menu_info);
                    // おしらせ未読フラグをクリアする
                    new PrefsStore(MainActivity.this).setDcNoticeFlag(false);
                    NotificationManager nManager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    nManager.cancelAll();
                }
            }

        });

        // The Handler binds to the thread that calls setupTabs, here the UI thread. TimerTask.run
        // executes on the timer's own thread, so the work is posted back to touch views. The task
        // first runs after 1000 ms and then every 10000 ms.
        handler = new Handler();
        timer = new Timer(false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Skips the work once onDestroy has cancelled the timer and set it to
                        // null.
                        if (timer != null) {
                            if (new PrefsStore(MainActivity.this).getDcNoticeFlag()) {
                                String tabId = tabHost.getCurrentTabTag();
                                // If tab5 is already open when the flag is set, the notice is
                                // treated as read at once. Otherwise only the badge is shown, and
                                // the flag stays set for the next tick or tab change.
                                if (tabId.equals("tab5")) {
                                    // おしらせ未読フラグをクリアする
                                    new PrefsStore(MainActivity.this).setDcNoticeFlag(false);
                                    NotificationManager nManager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                                    nManager.cancelAll();
                                    new NoticeLoader(MainActivity.this);
                                    Group doctorNotice = NoticeLoader.loadDoctorNotice();
                                    AppState.replaceGroup(doctorNotice);
                                    // Code 3 is sent only after a doctor notice reload.
                                    if (callback2 != null) {
                                        callback2.onSelect(3);
                                    }
                                } else {
                                    // 「おしらせ」タブに未読マークを表示する
                                    ImageView imgview = (ImageView) tabHost.getTabWidget().getChildTabViewAt(4);
                                    imgview.setImageResource(R.drawable.selector_ic_menu_info_bd);
                                    imgview.invalidate();
                                }
                            }
                            // Code 2 is sent on every tick, 10 seconds apart, whether or not the
                            // flag was set.
                            if (callback2 != null) {
                                callback2.onSelect(2);
                            }
                        }
                    }
                });
            }
        }, 1000, 10000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the following onResume read its child and seal ids.
        setIntent(intent);
    }

    /**
     * 通知を消去し、インテントで指定された子供とシールを反映します。
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Every resume cancels all of the app's notifications, whether or not it was launched from
        // one.
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();

        new StringBuilder("onResume : ").append(homeStarted ? "home start" : "-");

        // 起動済みの状態から再表示された場合
        if (homeStarted) {
            // 再度FGにした際に、日付を更新します
            AppState.today = CalendarUtils.getNowTruncated(2);
            // Runs only on a return to the foreground: today is recomputed first, then notices are
            // reloaded and listeners told with code 4.
            loadNoticeData();

            if (callback2 != null) {
                callback2.onSelect(4);
            }
        }
        // The flag is set after the check, so the first resume after create, or after the startup
        // screen, never reloads here.
        homeStarted = true;

        Intent intent = getIntent();
        if (intent != null) {
            // 履歴から起動された場合はインテントを解析しない
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                // Intents relaunched from the recent-apps history are skipped, so their child and
                // seal ids are not applied again.
                SickNoteDatabase db = SickNoteDatabase.getInstance();

                // A missing KEY_CHILD_ID yields -1, and an id with no child row gives null; in
                // both cases nothing changes.
                int childId = intent.getIntExtra("KEY_CHILD_ID", -1);
                Record child = db.getChild(childId);
                if (child != null) {
                    new StringBuilder("check intent:selected childID=").append(String.valueOf(childId));
                    AppState.setSelectedChildId(childId);

                    // Before the tabs exist, only the selected child id is updated.
                    if (tabHost != null) {

                        // TabHost ignores setCurrentTab with the index that is already current, so
                        // passing through index 5 makes the switch to index 0 always produce a tab
                        // change.
                        selectTab(5);
                        selectTab(0);
                        int index = intent.getIntExtra("KEY_SEAL_ID", -1);
                        new StringBuilder("check intent:selected sealID=").append(String.valueOf(index));
                        // A seal id of -1 means none was passed, so no update task runs.
                        if (index != -1) {
                            new FragmentUpdateTask(this).execute(index);
                        }
                    }

                }
            }
            // Clearing the intent makes later resumes skip this block until onNewIntent supplies a
            // new one.
            setIntent(null);
        }

    }

    /**
     * 子供ごとの情報を月に1回Analyticsへ送信します。
     */
    private void updateCalendarNotifications() {
        // Each of the three per-child sections sends at most once per calendar month. It needs a
        // stored date whose year or month differs from AppState.today, and after sending it calls
        // the matching setter.
        PrefsStore prefs = new PrefsStore(this);
        SickNoteDatabase db = SickNoteDatabase.getInstance();
        List<Record> children = db.getChildren();
        for (Record child : children) {

            AgeSpan age = new AgeSpan(child.getDate(), AppState.today);
            // Age in whole months, sent with every event for this child; for example, 2 years and
            // 3 months gives 27.
            int ageInMonths = age.years * 12 + age.months;

            // Gender of the child
            Calendar sexsent = prefs.getChildDate(child.childId);
            if (sexsent != null &&
                    (sexsent.get(Calendar.YEAR) != AppState.today.get(Calendar.YEAR) ||
                    sexsent.get(Calendar.MONTH) != AppState.today.get(Calendar.MONTH))) {
                String male = getResources().getString(R.string.male);
                String female = getResources().getString(R.string.female);
                // A sex value of 1 sends the male label; any other value sends the female label.
                AnalyticsTracker.sendCategoryEvent(child.sex == 1 ? male : female, ageInMonths);
                prefs.setChildDate(child.childId);
            }

            // Diseases of the child
            Calendar ratingsent = prefs.getCmnSickDate(child.childId);
            if (ratingsent != null &&
                    (ratingsent.get(Calendar.YEAR) != AppState.today.get(Calendar.YEAR) ||
                    ratingsent.get(Calendar.MONTH) != AppState.today.get(Calendar.MONTH))) {
                int sickAll = child.commonSick;
                for (int i = 0; i < ChildActivity.COMMON_SICK_NAMES.length; i++) {
                    // Bit i of the commonSick flags selects name i in COMMON_SICK_NAMES. For
                    // example, value 5 (bits 0 and 2) sends the first and third names.
                    if ((sickAll & (1 << i)) != 0) {
                        AnalyticsTracker.sendDiseaseEvent(ChildActivity.COMMON_SICK_NAMES[i], ageInMonths);
                    }
                }
                // A non-empty free-text entry is sent as one more event after the flagged names.
                if (child.commonSickOther != null && !child.commonSickOther.equals("")) {
                    AnalyticsTracker.sendDiseaseEvent(child.commonSickOther, ageInMonths);
                }
                prefs.setCmnSickDate(child.childId);
            }

            // Allergies of the child
            Calendar categorysent = prefs.getAllergyDate(child.childId);
            if (categorysent != null &&
                    (categorysent.get(Calendar.YEAR) != AppState.today.get(Calendar.YEAR) ||
                    categorysent.get(Calendar.MONTH) != AppState.today.get(Calendar.MONTH))) {
                int allergy = child.allergy;
                for (int i = 0; i < ChildActivity.ALLERGY_NAMES.length; i++) {
                    // Bit i of allergy selects ALLERGY_NAMES[i]. Only bits below the array length
                    // are checked.
                    if ((allergy & (1 << i)) != 0) {
                        AnalyticsTracker.sendAllergyEvent(ChildActivity.ALLERGY_NAMES[i], ageInMonths);
                    }
                }
                if (child.allergyOther != null && !child.allergyOther.equals("")) {
                    AnalyticsTracker.sendAllergyEvent(child.allergyOther, ageInMonths);
                }
                prefs.setAllergyDate(child.childId);
            }

        }
    }
}
