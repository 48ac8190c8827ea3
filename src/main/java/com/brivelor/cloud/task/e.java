/*
 * Runs d tasks on a shared pool and reports their start and finish to a handler on the main
 * thread. execute wraps each command in a_2, registers it in h and stores the index on the
 * command. afterExecute signals completion, then unregisters the task.
 */
package com.brivelor.cloud.task;

import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class e extends ThreadPoolExecutor {
    private static g a = new g(Looper.getMainLooper());

    private e() {
        // Five core threads, with idle extras dropped after 30 seconds. Extra threads up to
        // Integer.MAX_VALUE start only once the ten-slot queue is full.
        super(5, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue(10));
        a.getLooper();
    }

    e(byte b) {
        this();
    }

    public static synchronized e a() {
        return f.a();
    }

    @Override
    protected final void afterExecute(Runnable r, Throwable t) {
        // These casts rely on the task having been submitted through execute below.
        a_2 result = (a_2) r;
        Message message = a.obtainMessage();
        message.what = 0;
        message.obj = result;
        message.sendToTarget();
        h.a().a(result.a.a());
        super.afterExecute(r, t);
    }

    @Override
    protected final void beforeExecute(Thread t, Runnable r) {
        a_2 task = (a_2) r;
        Message message = a.obtainMessage();
        message.what = 1;
        message.obj = task;
        message.sendToTarget();
        super.beforeExecute(t, r);
    }

    @Override
    public final void execute(Runnable command) {
        a_2 task = new a_2(command);
        ((d) command).a(h.a().a(task));
        super.execute(task);
    }
}
