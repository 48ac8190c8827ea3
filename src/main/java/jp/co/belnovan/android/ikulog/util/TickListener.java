/*
 * Callback that IntervalCounter calls once per tick on its Handler's thread.
 */
package jp.co.belnovan.android.ikulog.util;

/**
 * tickイベントのリスナ
 *
 */
public interface TickListener {
    void onTick();
}
