/*
 * Runs a TransferFuture on a fresh single-thread pool each call. shutdown lets that thread end
 * once the task finishes. currentTask starts as a no-op future, so it is never null. synchronized
 * serializes concurrent execute calls.
 */
package com.brivelor.cloud.storage.transfer.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TransferExecutor {
     ExecutorService executor = null;
     TransferFuture currentTask = new TransferFuture(new Callable<Void>() {
        @Override
        public Void call() throws Exception {
            return null;
        }
    });

    TransferExecutor() {
    }

    synchronized public void execute(final TransferFuture t) {
        executor = Executors.newFixedThreadPool(1);
        this.currentTask = t;
        executor.execute(this.currentTask);
        executor.shutdown();
    }
}
