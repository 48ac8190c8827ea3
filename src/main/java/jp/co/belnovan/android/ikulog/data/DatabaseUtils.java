/*
 * Helpers for a prebuilt SQLite file shipped in the app's assets. hasDatabase reports whether a
 * copy that SQLite can open read-write already exists in the app's database directory.
 * copyDatabaseFromAsset copies the asset of the same name into that directory byte for byte,
 * creating or overwriting the file.
 */
package jp.co.belnovan.android.ikulog.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseUtils {
    public static boolean hasDatabase(Context context, String databaseName) {
        SQLiteDatabase db = null;
        try {
            String path = context.getDatabasePath(databaseName).getPath();
            File dbFile = new File(path);
            if (dbFile.exists()) {
                // Actually opening the file, not just checking that it exists, confirms SQLite can
                // open it. An open failure is caught and counts as absent.
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (SQLiteException e) {
            e.toString();
        }
        if (db != null) {
            db.close();
            return true;
        }
        return false;
    }

    public static void copyDatabaseFromAsset(Context context, String databaseName) {
        try {
            // Creates the databases directory if it is missing; mkdir makes only that last level.
            context.getDatabasePath(databaseName).getParentFile().mkdir();
            InputStream in = context.getAssets().open(databaseName);
            String path = context.getDatabasePath(databaseName).getPath();
            OutputStream out = new FileOutputStream(path);

            byte[] buff = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            "copyDataBaseFromAsset : ".concat(e.toString());
        }
    }
}
