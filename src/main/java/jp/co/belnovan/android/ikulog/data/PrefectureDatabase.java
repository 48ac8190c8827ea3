/*
 * Looks up prefecture and municipality names in pref_master.db. getInstance copies that file from
 * the app's assets the first time no openable copy exists, before any query opens the file. The
 * two master methods return id-to-name maps keyed by integer id, or null when they find no rows or
 * hit an error. getAreaName joins one prefecture name and one municipality name into a single
 * string.
 */
package jp.co.belnovan.android.ikulog.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

public final class PrefectureDatabase extends SQLiteOpenHelper {
    protected static PrefectureDatabase instance = null;
    protected static Context appContext = null;

    private PrefectureDatabase(Context context) {
        super(context, "pref_master.db", null, 1);
    }

    public static PrefectureDatabase getInstance(Context context) {
        // Later calls return the first instance and ignore the context they pass.
        if (instance != null) {
            return instance;
        }
        instance = new PrefectureDatabase(context);
        // Copying before the helper first opens the file keeps SQLiteOpenHelper from creating an
        // empty database in its place.
        if (!DatabaseUtils.hasDatabase(context, "pref_master.db")) {
            DatabaseUtils.copyDatabaseFromAsset(context, "pref_master.db");
        }
        appContext = context;
        return instance;
    }

    public final SparseArray<String> getPrefectureMaster() {
        SQLiteDatabase db = getReadableDatabase();
        SparseArray<String> pref = new SparseArray<>();
        try {
            String sql = " SELECT " +
                    " PREFECTURES_ID, NAME " +
                    " FROM PREFECTURES_MASTER " +
                    " ORDER BY PREFECTURES_ID " +
                    " ";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // SparseArray keeps its entries sorted by key; a duplicate id keeps the last name
                // read.
                pref.put(cursor.getInt(0), cursor.getString(1));
            }
            cursor.close();
            // Returns null rather than an empty map when the table has no rows.
            if (pref.size() == 0) {
                pref = null;
            }
        } catch (Exception e) {
            "getPrefMaster:".concat(e.toString());
            pref = null;
        }
        return pref;
    }

    public final SparseArray<String> getMunicipalityMaster(int pref_id) {
        SQLiteDatabase db = getReadableDatabase();
        SparseArray<String> area = new SparseArray<>();
        try {
            String sql = " SELECT " +
                    " MUNICIPALITY_ID, NAME " +
                    " FROM MUNICIPALITY_MASTER " +
                    " WHERE PREFECTURES_ID = " + pref_id + " " +
                    " ORDER BY MUNICIPALITY_ID " +
                    " ";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                area.put(cursor.getInt(0), cursor.getString(1));
            }
            cursor.close();
            if (area.size() == 0) {
                area = null;
            }
        } catch (Exception e) {
            "getAreaMaster:".concat(e.toString());
            area = null;
        }
        return area;
    }

    public final String getAreaName(int pref_id, int area_id) {
        SQLiteDatabase db = getReadableDatabase();
        String address = null;
        try {
            String sql = " SELECT " +
                    " NAME " +
                    " FROM PREFECTURES_MASTER " +
                    " WHERE PREFECTURES_ID = " + pref_id + " ";

            Cursor pre = db.rawQuery(sql, null);
            // moveToLast takes the last matching row if the id matches more than one.
            if (pre != null && pre.moveToLast()) {
                address = pre.getString(0);
            }
            pre.close();
            String sql2 = " SELECT " +
                    " NAME " +
                    " FROM MUNICIPALITY_MASTER " +
                    " WHERE MUNICIPALITY_ID = " + area_id + " ";
            Cursor municipality = db.rawQuery(sql2, null);
            if (municipality != null && municipality.moveToLast()) {
                // If no prefecture row matched, address is still null, and Java string
                // concatenation yields the text "null" followed by the municipality name. If no
                // municipality matches, the prefecture name alone is returned.
                address += municipality.getString(0);
            }
            municipality.close();
        } catch (Exception e) {
            "getMunicipality:".concat(e.toString());
        }
        // After an exception, the value built so far is returned: null, or just the prefecture
        // name.
        return address;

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
