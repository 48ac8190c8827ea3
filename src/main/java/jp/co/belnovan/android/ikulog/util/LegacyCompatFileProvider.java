/*
 * Serves files like the support FileProvider, but wraps every query cursor in MediaCursorWrapper
 * before returning it.
 */
package jp.co.belnovan.android.ikulog.util;

import android.database.Cursor;
import android.net.Uri;

public class LegacyCompatFileProvider extends android.support.v4.content.FileProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return new MediaCursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder));
    }
}
