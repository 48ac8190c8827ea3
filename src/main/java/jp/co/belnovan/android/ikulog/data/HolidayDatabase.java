/*
 * Read-only access to a holiday table in a database file copied from the app's assets. getInstance
 * creates one shared helper and, before returning it, copies holiday_master.db into place if no
 * openable copy exists. The queries then read the shipped table rather than a new empty database.
 * getHolidayNames lists the holiday names for one date, and isHoliday only tests whether any row
 * matches.
 */
package jp.co.belnovan.android.ikulog.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class HolidayDatabase extends SQLiteOpenHelper {
    protected static HolidayDatabase instance = null;
    protected static Context appContext = null;

    private HolidayDatabase(Context context) {
        // Version 1 with empty onCreate and onUpgrade: the schema and rows come only from the
        // copied asset file.
        super(context, "holiday_master.db", null, 1);
    }

    public static HolidayDatabase getInstance(Context context) {
        // Later calls return the first instance and ignore the context they pass.
        if (instance != null) {
            return instance;
        }
        instance = new HolidayDatabase(context);
        // The copy must come before the first getReadableDatabase call. Otherwise SQLiteOpenHelper
        // would create an empty file, and hasDatabase would then find it and skip the copy.
        if (!DatabaseUtils.hasDatabase(context, "holiday_master.db")) {
            DatabaseUtils.copyDatabaseFromAsset(context, "holiday_master.db");
        }
        appContext = context;
        return instance;
    }

    public final ArrayList<String> getHolidayNames(int year, int month, int day) {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<String> items = new ArrayList<>();
        try {
            String sql = " SELECT " +
                    " year, month, day, name " +
                    " FROM Holiday " +
                    " WHERE year = " + year + " " +
                    " AND month = " + month + " " +
                    " AND day = " + day + " " +
                    " ORDER BY year, month, day " +
                    " ";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // Column 3 is name, following the select order year, month, day, name.
                items.add(cursor.getString(3));
            }
            cursor.close();
            // Null, not an empty list, means no holiday on that date. A query error also yields
            // null, so callers must check for null.
            if (items.size() == 0) {
                items = null;
            }
        } catch (Exception e) {
            items = null;
        }
        return items;
    }

    public final boolean isHoliday(int year, int month, int day) {
        SQLiteDatabase db = getReadableDatabase();
        boolean isHoliday = false;
        try {
            String sql = " SELECT " +
                    " COUNT(*) " +
                    " FROM Holiday " +
                    " WHERE year = " + year + " " +
                    " AND month = " + month + " " +
                    " AND day = " + day + " " +
                    " LIMIT 1 " +
                    " ";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                // COUNT(*) returns one row; any nonzero count marks the date as a holiday. An
                // error leaves the result false.
                isHoliday = (count != 0);
            }
            cursor.close();
        } catch (Exception e) {
        }
        return isHoliday;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final synchronized void close() {
        super.close();
    }
}
