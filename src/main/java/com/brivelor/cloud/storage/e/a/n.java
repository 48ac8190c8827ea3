package com.brivelor.cloud.storage.e.a;

import android.content.Context;
import android.text.TextUtils;

import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.transfer.TransferException;
import com.brivelor.cloud.storage.transfer.TransferHandler;
import com.brivelor.cloud.storage.transfer.impl.TransferTask;

import java.io.File;

/**
 * Makes the downloader of an object's body.
 */
public final class n {
    private n() {
    }

    /** Downloader of the body of a saved object into the given file. */
    public static TransferHandler a(Context context, KiiObject object, File dest) throws TransferException {
        // An object that was never saved has no id, so its URI names no object; this covers both
        // null and empty ids.
        if (TextUtils.isEmpty(object.e)) {
            throw new TransferException("Object has not been saved");
        }
        // Gives back the unfinished task for the same object and file if there is one.
        return TransferTask.forDownload(object.toUri(), dest);
    }
}
