/*
 * Static entry point of the ad SDK: init starts one background AdvertisingIdTask, whose progress
 * other code follows through the shared volatile ADVSInitStatus and ADVSInitException, and the
 * create methods build ad loaders and list adapters. The task stores an advertising id and a fresh
 * random UUID in UserSetting, then requests the app configuration with growing delays until one
 * parses or the task is cancelled. Its outcome sets appConfInfo and the status to Done or Error,
 * and getAppConfInfo serves DEFAULT until a configuration is present. Calling init again cancels
 * the running task and restarts from status Start.
 */
package com.fenvinor.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.ListAdapter;

import com.google.android.gms.a.a.a_2;
import com.google.android.gms.common.b_2;
import com.google.android.gms.common.c;
import com.fenvinor.android.sdk.appimp.ADVSAppImpLoader;
import com.fenvinor.android.sdk.appimp.AppImpLoaderImpl;
import com.fenvinor.android.sdk.http.HttpRequest;
import com.fenvinor.android.sdk.http.HttpRequestException;
import com.fenvinor.android.sdk.icon.ADVSIconAdLoader;
import com.fenvinor.android.sdk.icon.IconAdLoaderImpl;
import com.fenvinor.android.sdk.instream.ADVSInstreamAdAdapter;
import com.fenvinor.android.sdk.instream.ADVSInstreamAdPlacer;
import com.fenvinor.android.sdk.instream.InstreamAdAdapterImpl;
import com.fenvinor.android.sdk.instream.InstreamAdPlacerImpl;
import com.fenvinor.android.sdk.model.AppConfInfoModel;
import com.fenvinor.android.sdk.util.BaseAsyncTask;
import com.fenvinor.android.sdk.util.CustomLogger;
import com.fenvinor.android.sdk.util.UserSetting;
import com.fenvinor.android.sdk.wall.ADVSWallAdLoader;
import com.fenvinor.android.sdk.wall.WallAdLoaderImpl;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * ADVS SDKのエンドポイント
 *
 */
public class AppDavis {

    /**
     * Set by each init call and returned unchanged by getMediaId; null until init runs.
     */
    private static String mediaId;
    /**
     * Written once per task run when its loop ends, with null if the run was cancelled before any
     * success; callers read it through getAppConfInfo.
     */
    static AppConfInfoModel appConfInfo;

    /**
     * 初期化状態
     */
    public static enum ADVSInitStatusType {
        ADVSInitStatusTypeNone,		//!< 初期化開始前（default値）
        ADVSInitStatusTypeStart,	//!< 初期化中
        ADVSInitStatusTypeDone,		//!< 初期化完了
        ADVSInitStatusTypeError,    //!< 初期化失敗
    }

    // volatile: other tasks' threads poll these in loops until the init task sets them.
    public static volatile ADVSInitStatusType ADVSInitStatus = ADVSInitStatusType.ADVSInitStatusTypeNone;
    public static volatile Exception ADVSInitException = null;
    /**
     * One thread per available processor, at least two, created when the class loads and shared
     * for the life of the process. The init task can hold one thread for as long as it retries, so
     * a second one is needed for the tasks that wait for init and report its failure.
     */
    public static ExecutorService ADVSFixedThreadPool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    /**
     * Runs one initialization pass inside doInBackground, in this order: advertising id, then a
     * new UUID, then the configuration loop.
     */
    static class AdvertisingIdTask extends BaseAsyncTask<Void, Void, Void> {
        private Context mContext;

        // リトライする時間の間隔 3秒から2倍増やして最大60秒まで
        private static final long FIRST_CONNECT_INTERVAL = 3 * 1000L;
        private static final long MAX_CONNECT_INTERVAL = 60 * 1000L;

        public AdvertisingIdTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The id is stored even when the lookup failed, as an empty string, and a new UUID is
            // generated on every run.
            String adId = getAdvertisingId();
            UserSetting.setAdvertisingId(mContext, adId);
            UserSetting.setUUId(mContext, UUID.randomUUID().toString());
            loadAppConf();
            return null;
        }

        private String getAdvertisingId() {
            try {
                // Any of the four caught exceptions, or a null field a, leads to the empty-string
                // result; other exceptions are not caught here.
                String adId = a_2.a(mContext).a;
                if (adId != null) {
                    return adId;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (b_2 e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (c e) {
                e.printStackTrace();
            }

            return "";
        }

        private void loadAppConf() {
            AppConfInfoModel appConfInfo = null;

            // Starting nextTime at the current time makes the first request go out without
            // waiting.
            long nextTime = System.currentTimeMillis();
            long interval = FIRST_CONNECT_INTERVAL;

            // There is no attempt limit: only a parsed configuration or cancellation ends the
            // loop.
            while (appConfInfo == null && !isCancelled()) {
                // Waiting in 100 ms steps rather than one long sleep lets a cancellation be
                // noticed within about 100 ms, even during a 60 s back-off.
                if (nextTime > System.currentTimeMillis()) {
                    CustomLogger.d("AppConfTask waits until getting appconf");
                    sleep(100L);
                    continue;
                }

                try {
                    HttpRequest request = new HttpRequest();
                    String resultJson = request.appconfRequest(mContext);
                    appConfInfo = AppConfInfoModel.parseJson(resultJson);
                    // Success clears the error left by an earlier attempt; a failed request or
                    // unparsable JSON stores its exception and the loop retries.
                    AppDavis.ADVSInitException = null;
                } catch (HttpRequestException e) {
                    AppDavis.ADVSInitException = e;
                } catch (JSONException e) {
                    AppDavis.ADVSInitException = e;
                }

                // Delays run 3 s, 6 s, 12 s, 24 s, 48 s, then stay at 60 s, because each pass
                // doubles the interval and caps it at MAX_CONNECT_INTERVAL.
                nextTime = System.currentTimeMillis() + interval;
                interval = Math.min(interval * 2, MAX_CONNECT_INTERVAL);
            }
            AppDavis.appConfInfo = appConfInfo;

            // A cancelled run arrives here with null and therefore reports Error;
            // ADVSInitException then still holds the last failure, or null if no attempt failed.
            if (appConfInfo != null) {
                AppDavis.ADVSInitStatus = ADVSInitStatusType.ADVSInitStatusTypeDone;
            } else {
                AppDavis.ADVSInitStatus = ADVSInitStatusType.ADVSInitStatusTypeError;
            }

            // Clearing the static reference lets the next init skip cancelling a finished task.
            advertisingIdTask = null;
        }

        /**
         * Interruption is swallowed; the loop's isCancelled check is what ends the waiting.
         */
        private void sleep(long waitTime) {
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The one task init may cancel; set under the class lock in init and cleared by the task when
     * its loop ends.
     */
    static AdvertisingIdTask advertisingIdTask = null;

    /**
     * ADVS SDKの初期化処理をする。<br>
     * 初期化が完了後({@link #ADVSInitException}がnullのとき)広告取得などのメソッドが利用可能<br>
     * 第1引数のcontextにはアプリのApplicationを渡すことを推奨<br>
     * 第2引数のMediaIdは各アプリで異なる。
     *
     * @param appContext ApplicationのContext
     * @param mediaId    MediaId
     */
    public static synchronized void init(final Context appContext, final String mediaId) {
        // The previous run is asked to stop without being waited for; its loop exits at its next
        // isCancelled check.
        if (advertisingIdTask != null) {
            advertisingIdTask.cancel(false);
            advertisingIdTask = null;
        }

        AppDavis.mediaId = mediaId;
        // Status and error are reset before the new task starts, so code polling them never takes
        // the previous run's Done, Error or exception as the new result.
        ADVSInitStatus = ADVSInitStatusType.ADVSInitStatusTypeStart;
        ADVSInitException = null;
        advertisingIdTask = new AdvertisingIdTask(appContext);
        advertisingIdTask.execute();
    }

    public static AppConfInfoModel getAppConfInfo() {
        // Never returns null: DEFAULT stands in before a load succeeds and after a failed or
        // cancelled run.
        return appConfInfo == null ? AppConfInfoModel.DEFAULT : appConfInfo;
    }

    public static String getMediaId() {
        return mediaId;
    }

    /**
     * アプリインストール広告(ADVSAppImp)を取得するインスタンスを作成する。
     *
     * @param context            通常はActivityのContext
     * @return ADVSAppImpLoader
     */
    public static ADVSAppImpLoader createAppImpLoader(Context context) {
        return new AppImpLoaderImpl(context);
    }

    /**
     * アイコン広告(ADVSIconAd)を取得するインスタンスを作成する。
     *
     * @param context            通常はActivityのContext
     * @return ADVSIconAdLoader
     */
    @Deprecated
    public static ADVSIconAdLoader createIconAdLoader(Context context) {
        return new IconAdLoaderImpl(context);
    }

    /**
     * ListViewにインステート広告を挿入する
     *
     * @param context       Activityのcontext
     * @param orgiList      インステート広告を挿入したいListAdapter
     * @param adPlacementID キー
     * @param <T>           {@link android.widget.ListAdapter}を実装したクラスのみ
     * @return インステート広告を挿入したコンテナ
     */
    public static <T extends ListAdapter> ADVSInstreamAdAdapter<T> createInstreamAdAdapter(Context context,
                                                                                           T orgiList, String adPlacementID) {
        // Shorthand for the five-argument overload, passing interval 0 and no dismissed indexes.
        return new InstreamAdAdapterImpl<T>(context, orgiList, adPlacementID, 0, null);
    }

    /**
     * ListViewにインステート広告を挿入する
     *
     * @param context          Activityのcontext
     * @param orgiList         インステート広告を挿入したいListAdapter
     * @param adPlacementID    キー
     * @param adInterval       広告を表示するindex間隔を指定
     * @param adDismissIndexes 広告をDismissされたindexを設定
     * @param <T>              {@link android.widget.ListAdapter}を実装したクラスのみ
     * @return インステート広告を挿入したコンテナ
     */
    public static <T extends ListAdapter> ADVSInstreamAdAdapter<T> createInstreamAdAdapter(Context context,
                                                                                           T orgiList, String adPlacementID, int adInterval, List<Integer> adDismissIndexes) {
        return new InstreamAdAdapterImpl<T>(context, orgiList, adPlacementID, adInterval, adDismissIndexes);
    }

    /**
     * ListViewにインステート広告を挿入する
     *
     * @param context       Activityのcontext
     * @param adPlacementID キー
     * @return インステート広告を挿入したコンテナ
     */
    public static ADVSInstreamAdPlacer createInstreamAdPlacer(Context context, String adPlacementID) {
        // The placer is built with null where the adapter variant passes the wrapped ListAdapter,
        // plus interval 0 and no dismissed indexes.
        return new InstreamAdPlacerImpl(context, null, adPlacementID, 0, null);
    }

    /**
     * ListViewにインステート広告を挿入する
     *
     * @param context          Activityのcontext
     * @param adPlacementID    キー
     * @param adInterval       広告を表示するindex間隔を指定
     * @param adDismissIndexes 広告をDismissされたindexを設定
     * @return インステート広告を挿入したコンテナ
     */
    public static ADVSInstreamAdPlacer createInstreamAdPlacer(Context context, String adPlacementID, int adInterval, List<Integer> adDismissIndexes) {
        return new InstreamAdPlacerImpl(context, null, adPlacementID, adInterval, adDismissIndexes);
    }

    /**
     * ウォール広告(ADVSWallAd)を取得するインスタンスを作成する。
     *
     * @param activity           Activityのcontext
     * @return ADVSWallAdLoader
     */
    @Deprecated
    public static ADVSWallAdLoader createWallAdLoader(Activity activity) {
        return new WallAdLoaderImpl(activity);
    }

    /**
     * Boxed Boolean: the setter accepts null, and muteLogOutput() then returns null instead of
     * false.
     */
    private static Boolean muteLogOutput = false;

    public static Boolean muteLogOutput() {
        return muteLogOutput;
    }

    public static void setMuteLogOutput(Boolean muteLogOutput) {
        AppDavis.muteLogOutput = muteLogOutput;
    }
}
