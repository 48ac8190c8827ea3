/*
 * Abstract base with a single handle method that takes a ProgressAdapter.
 */
package com.brivelor.cloud.storage.transfer;

public abstract class TransferHandler {

    public abstract void handle(ProgressAdapter progress);
}
