/*
 * No-op ProgressCallback with an extra onError hook, so subclasses override only what they need.
 */
package com.brivelor.cloud.storage.transfer;

public abstract class ProgressAdapter implements ProgressCallback {
    @Override
    public void onProgress(long transactedBytes, long totalBytes) { }

    public void onError(Exception exception) { }
}
