/*
 * Waits on a background thread until MainActivity reports a HomeFragment as its current fragment.
 * Then, on the UI thread, it passes the seal index given to execute, along with the current hour
 * and minute, to putSealAt. doInBackground polls every 20 ms and returns the index unchanged.
 * onPostExecute checks the fragment again, because it may have changed between the two steps. It
 * also sets AppState.anchor from CalendarUtils.truncate(cal, 2) before placing the seal.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.AsyncTask;
import android.support.v4.app.j;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/**
 * ウィジェットから指定されたシールをHomeFragmentに反映する。
 *
 */
final class FragmentUpdateTask extends AsyncTask<Integer, Void, Integer> {
    /** MainActivity */
    final MainActivity activity;

    /**
     * @param argActivity
     *            アクティビティ
     */
    FragmentUpdateTask(final MainActivity argActivity) {
        this.activity = argActivity;
    }

    @Override
    protected Integer doInBackground(final Integer... params) {
        return waitForFragment(params);
    }

    /**
     * HomeFragmentが表示されるまで待機する
     * @param params 実行対象を含む配列
     * @return 実行対象
     */
    private Integer waitForFragment(final Integer... params) {
        // Only the first argument is used, so execute must be called with at least one value.
        final int toExec = params[0];

        j fragment = activity.getCurrentFragment();

        // The loop has no time limit and ends only when getCurrentFragment returns a HomeFragment.
        while (fragment == null || !(fragment instanceof HomeFragment)) {
            try {
                Thread.sleep(20);
            } catch (final InterruptedException e) {
                // 割り込まれても待機を続ける
            }

            fragment = activity.getCurrentFragment();
        }
        return toExec;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);

        j fragment = activity.getCurrentFragment();

        // This is checked again on the UI thread. If the current fragment is no longer a
        // HomeFragment, the seal is dropped without notice.
        if (fragment != null && fragment instanceof HomeFragment) {
            final HomeFragment homeFragment = (HomeFragment) fragment;
            final int toExec = result.intValue();

            // The hour, the minute and the anchor all come from this one Calendar, so they
            // describe the same moment.
            final Calendar cal = CalendarUtils.getNowTruncated(4);
            final int hour = cal.get(Calendar.HOUR_OF_DAY);
            final int min = cal.get(Calendar.MINUTE);
            AppState.anchor = CalendarUtils.truncate(cal, 2);
            homeFragment.putSealAt(toExec, hour, min);
        }
    }
}
