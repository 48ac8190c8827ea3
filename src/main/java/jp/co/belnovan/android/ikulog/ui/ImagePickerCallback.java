/*
 * Receives the outcome of an image pick: cancel, a picked image URI, or a delete request.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.net.Uri;

public interface ImagePickerCallback {
    public abstract void onCancel();
    public abstract void onPicked(Uri uri);
    public abstract void onDelete();
}
