/*
 * Calls tickListener.onTick every intervalMs on the thread that first scheduled it: a Timer thread
 * posts each tick to a Handler created there, so start and restart need a thread with a Looper. A
 * non-null timer means the counter is running. scheduleTimer returns early while timer is set, and
 * pause or stop clear it so that ticks already posted do nothing. elapsedMs carries the part of
 * the interval already used across a pause, so the next start waits only for the rest.
 */
package jp.co.belnovan.android.ikulog.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * カウンター
 * 指定間隔毎に TickListener のイベントが発火します。
 *
 */
public final class IntervalCounter {

    /**
     * tickイベントが発火する間隔
     */
    private long intervalMs = 10 * 1000;

    /**
     * 最後にtickイベントのhandler処理が起動した時間
     */
    long lastTickTime;

    /**
     * intervalMsで指定された時間のうち、前回開始から停止時間までの経過時間
     */
    long elapsedMs = 10 * 1000;

    /**
     * tickイベント毎にカウントアップされるカウンタ
     */
    public int counter;

    /**
     * tickイベントでcallbackされるリスナ
     */
    public TickListener tickListener;

    /**
     * tick用タイマー
     */
    protected Timer timer;

    /**
     * tick処理をpostするハンドラ
     */
    protected Handler handler;

    /**
     * タイマーキック
     */
    private void scheduleTimer() {
        if (timer != null)
            return;
        // Clamps overshoot: pausing 8 s after a tick, starting again, then pausing 3 s later
        // leaves elapsedMs at 11000. This resets it to 10000 and counts the missed tick, so the
        // next tick fires at once.
        if (elapsedMs < 0 || intervalMs < elapsedMs) {
            elapsedMs = intervalMs;
            ++counter;
        }
        if (handler == null)
            handler = new Handler();
        if (timer == null)
            timer = new Timer(false);
        long delay = intervalMs - elapsedMs;
        String.format("delay:%d", delay);
        lastTickTime = System.currentTimeMillis();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // handlerを生成したスレッドで処理する
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lastTickTime = System.currentTimeMillis();
                        // タイマー停止後に実行された場合は何もしない
                        if (timer == null)
                            return;
                        if (tickListener != null) {
                            tickListener.onTick();
                            ++counter;
                            if (counter > Integer.MAX_VALUE) {
                                String.format("counter reset on excute:%d", counter);
                                counter = 0;
                            }
                            elapsedMs = 0;
                        }
                    }
                });
            }
        }, delay, intervalMs);
    }

    /**
     * カウンタをスタートさせます。
     */
    public void start() {
        scheduleTimer();
    }

    /**
     * カウンタをリスタートさせます。
     *
     * @param intervalSec
     *            tickの間隔[sec]
     */
    public void restart(int intervalSec) {
        stop();
        counter = 0;
        // The product is computed as an int, so intervalSec must not exceed 2147483.
        intervalMs = intervalSec * 1000;
        // Setting elapsedMs to the full interval makes the delay zero, so the first tick fires at
        // once.
        elapsedMs = intervalSec * 1000;
        scheduleTimer();
    }

    /**
     * カウントを一時停止させます。
     */
    public void pause() {
        if (timer != null) {
            long past = System.currentTimeMillis() - lastTickTime;
            elapsedMs = elapsedMs + past;
            String.format("pause counter:%d lap:%d", counter, elapsedMs);
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * カウントを停止させます。
     */
    public void stop() {
        if (timer != null) {
            // Unlike restart, stop zeroes elapsedMs, so a later start waits a full interval.
            elapsedMs = 0;
            counter = 0;
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

}
