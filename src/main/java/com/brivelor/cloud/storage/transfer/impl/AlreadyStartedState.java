/*
 * Marks a transfer whose start has already run: both start implementations install it before
 * launching work, so a second start throws TransferAlreadyStartedException. Errors during that run
 * go to the state object that launched it, so this state's error handlers reject any call with
 * IllegalStateException.
 */
package com.brivelor.cloud.storage.transfer.impl;

import com.brivelor.cloud.storage.transfer.TransferAlreadyStartedException;
import com.brivelor.cloud.storage.transfer.TransferSuspendedException;
import com.brivelor.cloud.storage.transfer.TransferTerminatedException;

public final class AlreadyStartedState implements TransferState {

    @Override
    public void handleError(final TransferTask task, final Throwable cause) throws TransferSuspendedException, TransferTerminatedException {
        throw new IllegalStateException("Unexpected state.");
    }

    @Override
    public void handleFatal(final TransferTask task, final Throwable cause) throws TransferTerminatedException, TransferSuspendedException {
        throw new IllegalStateException("Unexpected state.");
    }

    @Override
    public void start(final TransferTask task) throws TransferAlreadyStartedException, TransferTerminatedException, TransferSuspendedException {
        throw new TransferAlreadyStartedException("Transfer has already started.");
    }
}
