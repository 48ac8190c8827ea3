/*
 * Two checks against system services: whether the active network is connected, and whether a
 * service with a given class name is running.
 */
package jp.co.belnovan.android.ikulog.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * ネットワーク関係のユーティリティ。
 *
 */
public final class NetworkUtils {

    /**
     * ネットワークの接続状態を返す。
     * @return ネットワークに接続している場合はtrue.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ninfo = cm.getActiveNetworkInfo();
        // When there is no active network, e.g. none is available, this yields false.
        return ninfo != null ? ninfo.isConnected() : false;
    }

    /**
     * 指定したサービスが実行中かどうかを返す。
     * @param className サービスの完全修飾クラス名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos
            = manager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0, limit = runningServiceInfos.size(); i < limit; ++i) {
            // An exact, case-sensitive match on the fully qualified name; the first match returns
            // true.
            if (runningServiceInfos.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }

            return false;

}
    }
