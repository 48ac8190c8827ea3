/*
 * Callback for a finished fetch; NoticeFetchTask passes 0 on success, -1 on failure.
 */
package jp.co.belnovan.android.ikulog.util;

public interface ResultListener {
    public void onResult(int result);
}
