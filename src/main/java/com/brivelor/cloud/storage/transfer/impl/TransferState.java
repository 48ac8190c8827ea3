/*
 * Contract for a transfer's current state. start launches or rejects a run; handleError turns a
 * chunk failure into a suspend or terminate exception; handleFatal does the same for failures
 * while checking the cloud ETag. Implementations move the task to its next state through
 * task.setState.
 */
package com.brivelor.cloud.storage.transfer.impl;

import com.brivelor.cloud.storage.transfer.TransferAlreadyStartedException;
import com.brivelor.cloud.storage.transfer.TransferSuspendedException;
import com.brivelor.cloud.storage.transfer.TransferTerminatedException;

public interface TransferState {
    void start(final TransferTask task) throws TransferAlreadyStartedException, TransferTerminatedException, TransferSuspendedException;

    void handleError(final TransferTask task, final Throwable cause) throws TransferSuspendedException, TransferTerminatedException;

    void handleFatal(final TransferTask task, final Throwable cause) throws TransferTerminatedException, TransferSuspendedException;
}
