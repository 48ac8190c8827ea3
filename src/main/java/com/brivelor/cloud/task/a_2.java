/*
 * Wraps a task in a FutureTask for the executor, keeping the original as a d and recording any
 * exception the run throws in b.
 */
package com.brivelor.cloud.task;

import java.util.concurrent.FutureTask;

public final class a_2 extends FutureTask<Void> implements Runnable {
    Throwable b;
    d a;

    public a_2(Runnable runnable) {
        super(runnable, null);
        // The cast throws ClassCastException unless the runnable also implements d.
        this.a = (d) runnable;
    }

    @Override
    protected final void setException(Throwable exception) {
        super.setException(exception);
        this.b = exception;
    }
}
