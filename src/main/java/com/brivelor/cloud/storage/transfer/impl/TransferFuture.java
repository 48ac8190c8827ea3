/*
 * FutureTask wrapper that lets states submit a Callable, then wait on it or cancel it.
 */
package com.brivelor.cloud.storage.transfer.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class TransferFuture extends FutureTask<Void> {
    public TransferFuture(final Callable<Void> callable) {
        super(callable);
    }
}
