/*
 * Provides the app's whole storage layer over one SQLite file, "sicknote.db": children, seal
 * (stamp) definitions, seal entries, care memos, height and weight, past illnesses, user info and
 * the app version row. openInstance must run first; it creates the shared helper and, when the
 * file is absent, copies a prebuilt database from assets, so the schema comes from that file
 * rather than onCreate. migrate then lifts an older file to version 3. Each query or write method
 * opens its own database handle, builds SQL by formatting values into text, reads the cursor into
 * model objects and closes both before returning. Date bounds are strings from the shared
 * formatters, compared lexically against stored "yyyy-MM-dd HH:mm:ss" datetimes.
 */
package jp.co.belnovan.android.ikulog.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.belnovan.android.ikulog.model.Note;
import jp.co.belnovan.android.ikulog.model.TimedRecord;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.model.DailyRecord;
import jp.co.belnovan.android.ikulog.model.Pair2;
import jp.co.belnovan.android.ikulog.ui.MilkDayStats;
import jp.co.belnovan.android.ikulog.ui.SickPeriod;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.SealResources;

public final class SickNoteDatabase
  extends SQLiteOpenHelper
{
  /**
   * Shared helper set once by openInstance; getInstance returns null until then.
   */
  protected static SickNoteDatabase instance = null;
  /**
   * Set on the first openInstance call to the context passed there; later calls leave it
   * unchanged.
   */
  protected static Context appContext = null;
  /**
   * Month and day patterns serve as LIKE prefixes, e.g. "yyyy-MM" followed by % matches every
   * datetime in that month.
   */
  protected static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.JAPANESE);
  protected static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPANESE);
  /**
   * Digits, spaces and colons are not pattern letters, so they print literally: any time of day
   * formats as 00:00:00 here and as 23:59:59 on the next line, giving whole-day BETWEEN bounds.
   */
  protected static final SimpleDateFormat dayStartFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.JAPANESE);
  protected static final SimpleDateFormat dayEndFormat = new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.JAPANESE);
  protected static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPANESE);

  private SickNoteDatabase(Context context)
  {
    // Version 3 matches the highest version migrate knows; onCreate and onUpgrade are empty, so
    // this number triggers no schema work itself.
    super(context, "sicknote.db", null, 3);
  }

  // Returns null when the query fails.
  public static Cursor query(SQLiteDatabase database, String sql)
  {
    // Any exception from rawQuery leaves cursor null, so every caller checks for null and then
    // treats the result as empty.
    Cursor cursor = null;
    try
    {
      cursor = database.rawQuery(sql, null);
    }
    catch (Exception e)
    {
      new StringBuilder().append(sql).append(":").append(e.toString());
    }
    return cursor;
  }

  /**
   * Returns the same statement so calls can be chained, as updateSealData does; a null value binds
   * SQL NULL instead of the text "null".
   */
  public static SQLiteStatement bindStringOrNull(SQLiteStatement statement, int index, String value)
  {
    if (value != null)
      statement.bindString(index, value);
    else
      statement.bindNull(index);
    return statement;
  }

  public static String sqlQuote(String value)
  {
    // Wraps the value in single quotes without escaping inner quotes; null stays null rather than
    // becoming "'null'".
    return value == null ? null : "'" + value + "'";
  }

  /**
   * Reads columns by position, so the child table's column order must match these indexes 0 to 9.
   */
  private static Record readChild(Cursor cursor)
  {
    Record child = new Record();
    child.childId = cursor.getInt(0);
    child.nickname = cursor.getString(1);
    child.sex = cursor.getInt(2);
    child.date = cursor.getString(3);
    child.commonSick = cursor.getInt(4);
    child.commonSickOther = cursor.getString(5);
    child.allergy = cursor.getInt(6);
    child.allergy2 = cursor.getInt(7);
    child.allergyOther = cursor.getString(8);
    child.specialSick = cursor.getString(9);
    return child;
  }

  public static SickNoteDatabase getInstance()
  {
    return instance;
  }

  // Creates the shared helper on first use and copies the bundled database if it is not there yet.
  public static SickNoteDatabase openInstance(Context context)
  {
    SickNoteDatabase result;
    // Only the first call creates the helper and checks for the file; later calls return the same
    // instance and ignore their context argument.
    if (instance != null)
    {
      result = instance;
    }
    else
    {
      instance = new SickNoteDatabase(context);
      // Copying happens before any handle is opened, so the first getReadableDatabase or
      // getWritableDatabase call finds the bundled schema instead of an empty file.
      if (!DatabaseUtils.hasDatabase(context, "sicknote.db"))
        DatabaseUtils.copyDatabaseFromAsset(context, "sicknote.db");
      appContext = context;
      result = instance;
    }
    return result;
  }

  public static boolean isVersionOutOfRange(SQLiteDatabase database)
  {
    // Uses the last row of the app table; if the table has no rows, version stays 0 and the method
    // reports out of range.
    Cursor cursor = database.rawQuery("SELECT version FROM app", null);
    int version = 0;
    if ((cursor != null) && (cursor.moveToLast()))
    {
      version = cursor.getInt(0);
      cursor.close();
    }
    // Valid versions are 1 to 3; for example a stored 4 returns true, as does 0.
    return (version <= 0) || (version > 3);
  }

  /**
   * The concrete entry type comes from the seal id in column 1, which is also stored as the kind;
   * column 2 becomes the count, columns 5 and 6 rank and priority, and columns 7 to 9 label, title
   * and note, the same mapping updateSealData writes back.
   */
  private static BaseEntry readSealData(Cursor cursor)
  {
    BaseEntry entry = SealResources.createSealByType(cursor.getInt(1));
    entry.setId(cursor.getInt(0));
    entry.setKind(cursor.getInt(1));
    entry.setCount(cursor.getInt(2));
    entry.setDate(cursor.getString(3));
    entry.setEndDate(cursor.getString(4));
    entry.rank = cursor.getInt(5);
    entry.priority = cursor.getInt(6);
    entry.label = cursor.getString(7);
    entry.setTitle(cursor.getString(8));
    entry.setNote(cursor.getString(9));
    return entry;
  }

  // Brings the schema up to version 3; false if the stored version is unknown or an upgrade step fails.
  public static boolean migrate(SQLiteDatabase database)
  {
    Cursor cursor = database.rawQuery("SELECT version FROM app", null);
    int version = 0;
    if ((cursor != null) && (cursor.moveToLast()))
    {
      version = cursor.getInt(0);
      cursor.close();
    }
    // The && chain short-circuits: version 1 runs both upgrade steps in order, version 2 runs only
    // upgradeToVersion3, version 3 runs neither and returns true, and anything outside 1 to 3
    // returns false before any step. If step 2 fails, step 3 is not tried.
    return (version > 0) && (version <= 3) && ((version > 1) || (upgradeToVersion2(database))) && ((version > 2) || (upgradeToVersion3(database)));
  }

  /**
   * Column order assumed: id, child id, datetime, note.
   */
  private static DailyRecord readCareMemo(Cursor cursor)
  {
    DailyRecord memo = new DailyRecord();
    memo.id = cursor.getInt(0);
    memo.childId = cursor.getInt(1);
    memo.date = cursor.getString(2);
    memo.note = cursor.getString(3);
    return memo;
  }

  /**
   * Adds the name column and its data in one transaction, so a failure rolls back both the ALTER
   * and the seal rows; synchronized keeps two callers from running the same step at once.
   */
  private static synchronized boolean upgradeToVersion2(SQLiteDatabase database)
  {
    try
    {
      database.beginTransaction();
      database.execSQL("ALTER TABLE seal ADD COLUMN name TEXT");
      // Seals 1 to 29 get their names, seals 30 to 36 are added.
      for (int sealId = 1; sealId <= 36; sealId++)
      {
        if (sealId <= 29)
        {
          String sealName = SealResources.getSealName(sealId);
          Object[] nameArgs = new Object[2];
          nameArgs[0] = sealName;
          nameArgs[1] = Integer.valueOf(sealId);
          database.execSQL("UPDATE seal SET name=? WHERE seal_id=?", nameArgs);
        }
        else
        {
          Reading seal = new Reading();
          seal.sealId = sealId;
          seal.dispOrder = sealId;
          seal.visible = 1;
          seal.name = SealResources.getSealName(sealId);
          // The four values fill the seal columns positionally: seal id, display order, visible
          // flag and the name column just added.
          database.execSQL("INSERT INTO seal VALUES (?, ?, ?, ?)", new Object[] { Integer.valueOf(seal.sealId), Integer.valueOf(seal.dispOrder), Integer.valueOf(seal.visible), seal.name });
        }
      }
      Object[] versionArgs = new Object[1];
      versionArgs[0] = Integer.valueOf(2);
      // Setting the version inside the same transaction means a rolled-back upgrade leaves the old
      // version, so migrate will try this step again next time.
      database.execSQL(String.format("UPDATE app SET version=%d", versionArgs));
      database.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      new StringBuilder("update2:").append(e.toString());
      return false;
    }
    finally
    {
      // Runs on success and on failure; without setTransactionSuccessful having been reached,
      // endTransaction rolls the changes back.
      database.endTransaction();
    }
    return true;
  }

  private static synchronized boolean upgradeToVersion3(SQLiteDatabase database)
  {
    try
    {
      // Like upgradeToVersion2, only inserts new seals; ids 37 to 41 must not already exist or the
      // insert fails and the transaction rolls back.
      database.beginTransaction();
      // Seals 37 to 41 are added.
      for (int sealId = 37; sealId <= 41; sealId++)
      {
        Reading seal = new Reading();
        seal.sealId = sealId;
        seal.dispOrder = sealId;
        seal.visible = 1;
        seal.name = SealResources.getSealName(sealId);
        database.execSQL("INSERT INTO seal VALUES (?, ?, ?, ?)", new Object[] { Integer.valueOf(seal.sealId), Integer.valueOf(seal.dispOrder), Integer.valueOf(seal.visible), seal.name });
      }
      Object[] versionArgs = new Object[1];
      versionArgs[0] = Integer.valueOf(3);
      // Stores version 3 only when every insert above succeeded.
      database.execSQL(String.format("UPDATE app SET version=%d", versionArgs));
      database.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      new StringBuilder("update3:").append(e.toString());
      return false;
    }
    finally
    {
      database.endTransaction();
    }
    return true;
  }

  /**
   * Shared reader for all seal_data lists; the SQL must select every column in table order because
   * readSealData reads columns by index. A failed query gives an empty list.
   */
  private List<BaseEntry> querySealData(String sql)
  {
    SQLiteDatabase database = getReadableDatabase();
    List<BaseEntry> list = new ArrayList<BaseEntry>();
    Cursor cursor = query(database, sql);
    if (cursor != null)
      while (cursor.moveToNext())
        list.add(readSealData(cursor));
    if (cursor != null)
      cursor.close();
    // Each call opens and closes its own handle, so callers must not hold a database from this
    // helper across these calls.
    database.close();
    return list;
  }

  public final int deleteCareMemo(DailyRecord memo)
  {
    Object[] args = new Object[1];
    args[0] = Integer.valueOf(memo.id);
    // Returns 0 on success and -1 on failure through executeWrite, not the number of rows deleted.
    return executeWrite(String.format("DELETE FROM care_memo WHERE id=%d", args));
  }

  /**
   * Removes the child and every row in the four tables keyed by that child id in one transaction,
   * so either all five deletes apply or none do.
   */
  public final int deleteChildData(int childId)
  {
    SQLiteDatabase database = getWritableDatabase();
    int result = 0;
    database.beginTransaction();
    try
    {
      Object[] childArgs = new Object[1];
      childArgs[0] = Integer.valueOf(childId);
      database.execSQL(String.format("DELETE FROM child WHERE child_id=%d", childArgs));
      Object[] sealDataArgs = new Object[1];
      sealDataArgs[0] = Integer.valueOf(childId);
      database.execSQL(String.format("DELETE FROM seal_data WHERE child_id=%d", sealDataArgs));
      Object[] careMemoArgs = new Object[1];
      careMemoArgs[0] = Integer.valueOf(childId);
      database.execSQL(String.format("DELETE FROM care_memo WHERE child_id=%d", careMemoArgs));
      Object[] heightWeightArgs = new Object[1];
      heightWeightArgs[0] = Integer.valueOf(childId);
      database.execSQL(String.format("DELETE FROM height_weight WHERE child_id=%d", heightWeightArgs));
      Object[] pastSickArgs = new Object[1];
      pastSickArgs[0] = Integer.valueOf(childId);
      database.execSQL(String.format("DELETE FROM past_sick WHERE child_id=%d", pastSickArgs));
      database.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      new StringBuilder("delChildData :").append(e.toString());
      // The transaction is not marked successful here, so endTransaction in finally rolls back any
      // deletes already run.
      return -1;
    }
    finally
    {
      database.endTransaction();
      database.close();
    }
    return result;
  }

  public final int deleteSealData(BaseEntry entry)
  {
    Object[] args = new Object[1];
    args[0] = Integer.valueOf(entry.getId());
    return executeWrite(String.format("DELETE FROM seal_data WHERE id=%d", args));
  }

  /**
   * Runs one write statement on a fresh handle; 0 means success, -1 means execSQL threw, and the
   * handle is closed in both cases.
   */
  public final int executeWrite(String sql)
  {
    int result = 0;
    SQLiteDatabase database = getWritableDatabase();
    try
    {
      database.execSQL(sql);
    }
    catch (Exception e)
    {
      new StringBuilder().append(sql).append(":").append(e.toString());
      return -1;
    }
    finally
    {
      database.close();
    }
    return result;
  }

  /**
   * Returns null both when no child has that id and when the query fails.
   */
  public final Record getChild(int childId)
  {
    Object[] args = new Object[1];
    args[0] = Integer.valueOf(childId);
    String sql = String.format("SELECT * FROM child WHERE child_id=%d", args);
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = query(database, sql);
    Record child = null;
    if (cursor != null)
    {
      boolean found = cursor.moveToFirst();
      child = null;
      if (found)
        child = readChild(cursor);
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return child;
  }

  public final List<Record> getChildren()
  {
    // Children come back ordered by the dob column; String.format with no arguments leaves the
    // text unchanged.
    String sql = String.format("SELECT * FROM child ORDER BY dob", new Object[0]);
    SQLiteDatabase database = getReadableDatabase();
    List<Record> list = new ArrayList<Record>();
    Cursor cursor = query(database, sql);
    if (cursor != null)
      while (cursor.moveToNext())
        list.add(readChild(cursor));
    if (cursor != null)
      cursor.close();
    database.close();
    return list;
  }

  /**
   * The LIKE prefix selects memos for the whole month; "%%" in the format becomes one literal %,
   * so a month formats to something like 'yyyy-MM%' with the real year and month.
   */
  public final List<DailyRecord> getCareMemos(int childId, Calendar month)
  {
    SQLiteDatabase database = getReadableDatabase();
    Object[] args = new Object[3];
    args[0] = Integer.valueOf(childId);
    args[1] = monthFormat.format(month.getTime());
    args[2] = "datetime";
    String sql = String.format("SELECT * FROM care_memo WHERE child_id = %d AND datetime LIKE '%s%%' ORDER BY %s", args);
    List<DailyRecord> list = new ArrayList<DailyRecord>();
    Cursor cursor = query(database, sql);
    if (cursor != null)
      while (cursor.moveToNext())
        list.add(readCareMemo(cursor));
    if (cursor != null)
      cursor.close();
    database.close();
    return list;
  }

  /**
   * Matches only a memo whose datetime equals midnight of the given day exactly, since
   * dayStartFormat always prints 00:00:00.
   */
  public final DailyRecord getCareMemo(int childId, Calendar day)
  {
    SQLiteDatabase database = getReadableDatabase();
    Object[] args = new Object[2];
    args[0] = Integer.valueOf(childId);
    args[1] = dayStartFormat.format(day.getTime());
    Cursor cursor = query(database, String.format("SELECT * FROM care_memo WHERE child_id = %d AND datetime = '%s'", args));
    DailyRecord memo = null;
    if (cursor != null)
    {
      boolean found = cursor.moveToFirst();
      memo = null;
      if (found)
        memo = readCareMemo(cursor);
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return memo;
  }

  /**
   * Reads the last app row; if the table is empty or the query fails, the returned object keeps
   * its default field values.
   */
  public final Pair2 getAppInfo()
  {
    SQLiteDatabase database = getReadableDatabase();
    Pair2 appInfo = new Pair2();
    Cursor cursor = query(database, "SELECT * FROM app");
    if ((cursor != null) && (cursor.moveToLast()))
    {
      appInfo.version = cursor.getInt(0);
      appInfo.selectedChildId = cursor.getInt(1);
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return appInfo;
  }

  /**
   * Column order assumed: id, child id, sick type, sick name, timestamp.
   */
  public final List<TimedRecord> getPastSicks(int childId)
  {
    SQLiteDatabase database = getReadableDatabase();
    Object[] args = new Object[1];
    args[0] = Integer.valueOf(childId);
    String sql = String.format("SELECT * FROM past_sick WHERE child_id = %d", args);
    List<TimedRecord> list = new ArrayList<TimedRecord>();
    Cursor cursor = query(database, sql);
    if (cursor != null)
      while (cursor.moveToNext())
      {
        TimedRecord pastSick = new TimedRecord();
        pastSick.id = cursor.getInt(0);
        pastSick.childId = cursor.getInt(1);
        pastSick.sickType = cursor.getInt(2);
        pastSick.sickName = cursor.getString(3);
        pastSick.timestamp = cursor.getString(4);
        list.add(pastSick);
      }
    if (cursor != null)
      cursor.close();
    database.close();
    return list;
  }

  /**
   * Seal 1 entries on the given day, newest datetime first; for equal datetimes the earliest
   * setting_time wins. Returns null when there is none.
   */
  public final BaseEntry getLatestSealData(int childId, Calendar day)
  {
    Object[] args = new Object[5];
    args[0] = Integer.valueOf(childId);
    args[1] = Integer.valueOf(1);
    args[2] = dayFormat.format(day.getTime());
    args[3] = "datetime";
    args[4] = "setting_time";
    String sql = String.format("SELECT * FROM seal_data WHERE child_id = %d AND seal_id = %d AND datetime LIKE '%s%%' ORDER BY %s DESC, %s ASC LIMIT 1", args);
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = query(database, sql);
    BaseEntry entry = null;
    if (cursor != null)
    {
      boolean found = cursor.moveToFirst();
      entry = null;
      if (found)
        entry = readSealData(cursor);
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return entry;
  }

  /**
   * Aggregates always yield one row, so result stays 0 here only when the query itself fails or
   * the row is empty; this works on seal 1 values within whole days from and to.
   */
  public final int getMaxValue(int childId, Calendar from, Calendar to)
  {
    Object[] args = new Object[4];
    args[0] = Integer.valueOf(childId);
    args[1] = Integer.valueOf(1);
    args[2] = dayStartFormat.format(from.getTime());
    args[3] = dayEndFormat.format(to.getTime());
    String sql = String.format("SELECT MAX(value) FROM seal_data WHERE child_id = %d AND seal_id = %d AND datetime BETWEEN '%s' AND '%s'", args);
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = query(database, sql);
    int result = 0;
    if (cursor != null)
    {
      boolean found = cursor.moveToFirst();
      result = 0;
      if (found)
        result = cursor.getInt(0);
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return result;
  }

  /**
   * Same shape as getMaxValue but sums values of seal 3 over the whole days from and to.
   */
  public final int getSumValue(int childId, Calendar from, Calendar to)
  {
    Object[] args = new Object[4];
    args[0] = Integer.valueOf(childId);
    args[1] = Integer.valueOf(3);
    args[2] = dayStartFormat.format(from.getTime());
    args[3] = dayEndFormat.format(to.getTime());
    String sql = String.format("SELECT SUM(value) FROM seal_data WHERE child_id = %d AND seal_id = %d AND datetime BETWEEN '%s' AND '%s'", args);
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = query(database, sql);
    int result = 0;
    if (cursor != null)
    {
      boolean found = cursor.moveToFirst();
      result = 0;
      if (found)
        result = cursor.getInt(0);
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return result;
  }

  // Totals and counts of seal 2 entries, split by value2 (1 or 2) and overall.
  public final MilkDayStats getMilkDayStats(int childId, Calendar from, Calendar to)
  {
    StringBuilder sqlBuilder = new StringBuilder();
    // Each CASE pair gives a total and a count for one value2 group: value2 = 1 fills the right
    // fields, value2 = 2 the left fields, and the last two columns cover every seal 2 row whatever
    // its value2. COUNT(value) counts only non-null values.
    sqlBuilder.append("SELECT   SUM(CASE WHEN value2 = 1 THEN value ELSE 0 END)  ,SUM(CASE WHEN value2 = 1 THEN 1 ELSE 0 END)  ,SUM(CASE WHEN value2 = 2 THEN value ELSE 0 END)  ,SUM(CASE WHEN value2 = 2 THEN 1 ELSE 0 END)  ,SUM(value)  ,COUNT(value)  FROM seal_data  WHERE ")
        .append(String.format("     child_id = %d ", new Object[] { Integer.valueOf(childId) }))
        .append(String.format(" AND seal_id = %d ", new Object[] { Integer.valueOf(2) }))
        .append(String.format(" AND datetime BETWEEN '%s' AND '%s'", new Object[] { dayStartFormat.format(from.getTime()), dayEndFormat.format(to.getTime()) }));
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = query(database, sqlBuilder.toString());
    MilkDayStats stats = new MilkDayStats();
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      stats.rightMinutes = cursor.getInt(0);
      stats.rightCount = cursor.getInt(1);
      stats.leftMinutes = cursor.getInt(2);
      stats.leftCount = cursor.getInt(3);
      stats.sumMinutes = cursor.getInt(4);
      stats.sumCount = cursor.getInt(5);
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return stats;
  }

  /**
   * Seals are returned in display order; columns are seal id, display order, visible flag, name.
   */
  public final List<Reading> getSeals()
  {
    SQLiteDatabase database = getReadableDatabase();
    String sql = String.format("SELECT * FROM seal ORDER BY disp_order", new Object[0]);
    List<Reading> list = new ArrayList<Reading>();
    Cursor cursor = query(database, sql);
    if (cursor != null)
      while (cursor.moveToNext())
      {
        Reading seal = new Reading();
        seal.sealId = cursor.getInt(0);
        seal.dispOrder = cursor.getInt(1);
        seal.visible = cursor.getInt(2);
        seal.name = cursor.getString(3);
        list.add(seal);
      }
    if (cursor != null)
      cursor.close();
    database.close();
    return list;
  }

  /**
   * Both bounds are whole days; entries sort by datetime, then by setting_time for ties.
   */
  public final List<BaseEntry> getSealData(int childId, int sealId, Calendar from, Calendar to)
  {
    Object[] args = new Object[6];
    args[0] = Integer.valueOf(childId);
    args[1] = Integer.valueOf(sealId);
    args[2] = dayStartFormat.format(from.getTime());
    args[3] = dayEndFormat.format(to.getTime());
    args[4] = "datetime";
    args[5] = "setting_time";
    return querySealData(String.format("SELECT * FROM seal_data WHERE child_id = %d AND seal_id = %d AND datetime BETWEEN '%s' AND '%s' ORDER BY %s ASC, %s ASC", args));
  }

  /**
   * Same as getSealData but across every seal id for the child.
   */
  public final List<BaseEntry> getSealDataBetween(int childId, Calendar from, Calendar to)
  {
    Object[] args = new Object[5];
    args[0] = Integer.valueOf(childId);
    args[1] = dayStartFormat.format(from.getTime());
    args[2] = dayEndFormat.format(to.getTime());
    args[3] = "datetime";
    args[4] = "setting_time";
    return querySealData(String.format("SELECT * FROM seal_data WHERE child_id = %d AND datetime BETWEEN '%s' AND '%s' ORDER BY %s ASC, %s ASC", args));
  }

  /**
   * Uses dateTimeFormat, so the bounds keep the exact time of from and to instead of widening to
   * whole days; seal 4 only, newest first.
   */
  public final List<BaseEntry> getSealDataDescending(int childId, Calendar from, Calendar to)
  {
    Object[] args = new Object[5];
    args[0] = Integer.valueOf(childId);
    args[1] = Integer.valueOf(4);
    args[2] = dateTimeFormat.format(from.getTime());
    args[3] = dateTimeFormat.format(to.getTime());
    args[4] = "datetime";
    return querySealData(String.format("SELECT * FROM seal_data WHERE child_id = %d AND seal_id = %d AND datetime BETWEEN '%s' AND '%s' ORDER BY %s DESC, setting_time DESC", args));
  }

  public final List<BaseEntry> getSealDataForMonth(int childId, Calendar month)
  {
    // Fixed to seal 24 and to the month prefix of the given calendar, oldest first.
    String sql = String.format("SELECT * FROM seal_data WHERE child_id = %d AND seal_id = %d AND datetime LIKE '%s%%' ORDER BY %s ASC, %s ASC", new Object[] { Integer.valueOf(childId), Integer.valueOf(24), monthFormat.format(month.getTime()), "datetime", "setting_time" });
    return querySealData(sql);
  }

  /**
   * Builds "seal_id=a OR seal_id=b ..." from the array; an empty array leaves "()" in the WHERE
   * clause, which makes the query fail, so the result is an empty list.
   */
  public final List<BaseEntry> getSealDataForSeals(int childId, int[] sealIds, Calendar from, Calendar to)
  {
    StringBuffer sealCondition = new StringBuffer();
    for (int i = 0; i < sealIds.length; i++)
    {
      Object[] sealArgs = new Object[1];
      sealArgs[0] = Integer.valueOf(sealIds[i]);
      String condition = String.format("seal_id=%d", sealArgs);
      sealCondition.append(condition);
      // Adds the separator only between ids, so the last id has no trailing OR; for ids {2, 4} the
      // condition is "seal_id=2 OR seal_id=4".
      if (i < -1 + sealIds.length)
        sealCondition.append(" OR ");
    }
    Object[] args = new Object[4];
    args[0] = Integer.valueOf(childId);
    args[1] = sealCondition;
    args[2] = dayStartFormat.format(from.getTime());
    args[3] = dayEndFormat.format(to.getTime());
    // The OR list is wrapped in parentheses so it is evaluated before the AND conditions around
    // it.
    return querySealData(String.format("SELECT * FROM seal_data WHERE child_id = %d AND (%s) AND datetime BETWEEN '%s' AND '%s' ORDER BY datetime ASC, setting_time ASC", args));
  }

  public final List<Note> getHeightWeights(int childId, Calendar from, Calendar to)
  {
    Object[] args = new Object[4];
    args[0] = Integer.valueOf(childId);
    // The lower bound is a plain date and the upper bound is the last second of the day, both
    // compared as strings against the stored datetime.
    args[1] = dayFormat.format(from.getTime());
    // A bare "yyyy-MM-dd" sorts before every "yyyy-MM-dd HH:mm:ss" of the same day, so entries
    // from the very start of the from day are included.
    args[2] = dayEndFormat.format(to.getTime());
    args[3] = "datetime";
    return queryHeightWeight(String.format("SELECT * FROM height_weight WHERE child_id = %d AND datetime BETWEEN '%s' AND '%s' ORDER BY %s", args));
  }

  // For each seal 5 entry, finds the latest seal 4 entry within the preceding day and pairs the two times.
  public final List<SickPeriod> getSickPeriods(int childId, Calendar from, Calendar to)
  {
    // First pass collects every seal 5 datetime in the whole-day range, oldest first, and closes
    // the handle before the per-entry lookups.
    StringBuilder endQuery = new StringBuilder();
    endQuery.append("SELECT datetime FROM seal_data WHERE")
        .append(String.format(" child_id = %d", new Object[] { Integer.valueOf(childId) }))
        .append(String.format(" AND seal_id = %d", new Object[] { Integer.valueOf(5) }))
        .append(String.format(" AND datetime BETWEEN '%s' AND '%s'", new Object[] { dayStartFormat.format(from.getTime()), dayEndFormat.format(to.getTime()) }))
        .append(String.format(" ORDER BY datetime ASC"));
    SQLiteDatabase database = getReadableDatabase();
    List<String> endTimes = new ArrayList<String>();
    Cursor cursor = query(database, endQuery.toString());
    if (cursor != null)
      while (cursor.moveToNext())
        endTimes.add(cursor.getString(0));
    if (cursor != null)
      cursor.close();
    database.close();
    List<SickPeriod> periods = new ArrayList<SickPeriod>();
    Iterator<String> iterator = endTimes.iterator();
    while (iterator.hasNext())
    {
      String endTime = iterator.next();
      Calendar rangeEnd = CalendarUtils.parseDate(endTime, dateTimeFormat);
      // The search window ends one second before the seal 5 time, so an entry at that exact moment
      // does not pair with itself.
      rangeEnd.add(Calendar.SECOND, -1);
      Calendar rangeStart = CalendarUtils.parseDate(endTime, dateTimeFormat);
      // 86399 seconds is one second short of a day, so with the line above the window is (end -
      // 86399 s) to (end - 1 s); for an end at 10:00:00 it runs from 10:00:01 the previous day to
      // 09:59:59.
      rangeStart.add(Calendar.SECOND, -86399);
      StringBuilder startQuery = new StringBuilder();
      // MAX(datetime) picks the latest seal 4 entry in that window; string MAX works because the
      // stored format sorts chronologically.
      startQuery.append("SELECT MAX(datetime) FROM seal_data WHERE")
          .append(String.format(" child_id = %d", new Object[] { Integer.valueOf(childId) }))
          .append(String.format(" AND seal_id = %d", new Object[] { Integer.valueOf(4) }))
          .append(String.format(" AND datetime BETWEEN '%s' AND '%s'", new Object[] { dateTimeFormat.format(rangeStart.getTime()), dateTimeFormat.format(rangeEnd.getTime()) }));
      // A new handle is opened and closed for each seal 5 entry, so the cost grows with the number
      // of end times.
      SQLiteDatabase periodDatabase = getReadableDatabase();
      Cursor startCursor = query(periodDatabase, startQuery.toString());
      SickPeriod period = null;
      if (startCursor != null)
      {
        boolean found = startCursor.moveToFirst();
        period = null;
        if (found)
        {
          String startTime = startCursor.getString(0);
          // An aggregate over no rows still returns one row, holding NULL, so the empty check is
          // what drops seal 5 entries with no seal 4 entry before them.
          boolean empty = TextUtils.isEmpty(startTime);
          period = null;
          if (!empty)
          {
            period = new SickPeriod();
            period.start = CalendarUtils.parseDate(startCursor.getString(0), dateTimeFormat);
            period.end = CalendarUtils.parseDate(endTime, dateTimeFormat);
          }
        }
      }
      if (startCursor != null)
        startCursor.close();
      periodDatabase.close();
      if (period != null)
        periods.add(period);
    }
    return periods;
  }

  /**
   * Keys each seal by its id; a repeated id keeps only the last one in display order.
   */
  public final Map<Integer, Reading> getSealMap()
  {
    List<Reading> seals = getSeals();
    Map<Integer, Reading> sealMap = new HashMap<Integer, Reading>();
    Iterator<Reading> iterator = seals.iterator();
    while (iterator.hasNext())
    {
      Reading seal = iterator.next();
      sealMap.put(Integer.valueOf(seal.sealId), seal);
    }
    return sealMap;
  }

  /**
   * Reads the last user_info row; an empty table or failed query returns an object with default
   * fields.
   */
  public final Event getUserInfo()
  {
    SQLiteDatabase database = getReadableDatabase();
    Event userInfo = new Event();
    Cursor cursor = query(database, "SELECT * FROM user_info");
    if ((cursor != null) && (cursor.moveToLast()))
    {
      userInfo.prefecture = cursor.getInt(0);
      userInfo.area = cursor.getInt(1);
      userInfo.date = cursor.getString(2);
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return userInfo;
  }

  /**
   * LIMIT 1 means getCount is 0 or 1, which is enough to tell whether any entry of any seal falls
   * on that day.
   */
  public final boolean hasSealDataOnDay(int childId, Calendar day)
  {
    Object[] args = new Object[2];
    args[0] = Integer.valueOf(childId);
    args[1] = dayFormat.format(day.getTime());
    String sql = String.format("SELECT * FROM seal_data WHERE child_id = %d AND datetime LIKE '%s%%' LIMIT 1", args);
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = query(database, sql);
    boolean result = false;
    if (cursor != null)
    {
      int count = cursor.getCount();
      result = false;
      if (count > 0)
        result = true;
    }
    if (cursor != null)
      cursor.close();
    database.close();
    return result;
  }

  @Override
  public final synchronized void close()
  {
    super.close();
  }

  /**
   * Left empty because the schema arrives in the copied asset file.
   */
  @Override
  public final void onCreate(SQLiteDatabase database)
  {
  }

  /**
   * Left empty; version changes are applied by migrate, which works from the version stored in the
   * app table rather than from these arguments.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }

  /**
   * Column order assumed: id, child id, datetime, height, weight; height and weight are read as
   * integers.
   */
  public final List<Note> queryHeightWeight(String sql)
  {
    SQLiteDatabase database = getReadableDatabase();
    List<Note> list = new ArrayList<Note>();
    Cursor cursor = query(database, sql);
    if (cursor != null)
      while (cursor.moveToNext())
      {
        Note heightWeight = new Note();
        heightWeight.id = cursor.getInt(0);
        heightWeight.childId = cursor.getInt(1);
        heightWeight.date = cursor.getString(2);
        heightWeight.height = cursor.getInt(3);
        heightWeight.weight = cursor.getInt(4);
        list.add(heightWeight);
      }
    if (cursor != null)
      cursor.close();
    database.close();
    return list;
  }

  /**
   * Returns the first column of the first row, or 0 when there are no rows or the query throws;
   * the handle is closed in finally on both paths.
   */
  public final int queryForInt(String sql)
  {
    SQLiteDatabase database = getReadableDatabase();
    int result = 0;
    try
    {
      Cursor cursor = database.rawQuery(sql, null);
      if ((cursor != null) && (cursor.moveToFirst()))
        result = cursor.getInt(0);
      if (cursor != null)
        cursor.close();
      return result;
    }
    catch (Exception e)
    {
      new StringBuilder().append(sql).append(":").append(e.toString());
      return result;
    }
    finally
    {
      database.close();
    }
  }

  /**
   * Replaces the whole seal table with the given list in one transaction: the delete and all
   * inserts commit together, and on any exception the old rows are kept. Returns 0 on success and
   * -1 on failure.
   */
  public final int replaceSeals(List<Reading> seals)
  {
    SQLiteDatabase database = getWritableDatabase();
    // Holds the last statement tried, so the failure message names the insert if one failed and
    // the empty string if the delete failed.
    String sql = "";
    database.beginTransaction();
    int result = 0;
    try
    {
      database.execSQL("DELETE FROM seal");
      Iterator<Reading> iterator = seals.iterator();
      while (iterator.hasNext())
      {
        Reading seal = iterator.next();
        Object[] args = new Object[4];
        args[0] = Integer.valueOf(seal.sealId);
        args[1] = Integer.valueOf(seal.dispOrder);
        args[2] = Integer.valueOf(seal.visible);
        args[3] = seal.name;
        sql = "INSERT INTO seal VALUES (?, ?, ?, ?)";
        database.execSQL(sql, args);
      }
      database.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      new StringBuilder().append(sql).append(":").append(e.toString());
      return -1;
    }
    finally
    {
      database.endTransaction();
      database.close();
    }
    return result;
  }

  public final int updateSealData(BaseEntry entry)
  {
    Object[] args = new Object[5];
    args[0] = Integer.valueOf(entry.getKind());
    args[1] = Integer.valueOf(entry.getCount());
    args[2] = Integer.valueOf(entry.rank);
    args[3] = Integer.valueOf(entry.priority);
    args[4] = Integer.valueOf(entry.getId());
    // The integer fields are formatted in and the text fields become ? placeholders 1 to 5 in
    // order: datetime, setting_time, text, text2, memo. seal_id takes the kind and child_id takes
    // the count, mirroring readSealData's column mapping.
    String sql = String.format("UPDATE seal_data SET seal_id=%d, child_id=%d, datetime=?, setting_time=?, value=%d, value2=%d, text=?, text2=?, memo=? WHERE id=%d", args);
    SQLiteDatabase database = getWritableDatabase();
    SQLiteStatement statement = database.compileStatement(sql);
    bindStringOrNull(statement, 1, entry.getDate());
    bindStringOrNull(statement, 2, entry.getEndDate());
    // Binds text, text2 and memo in one chain and then runs the update; nothing here catches an
    // exception, and the method returns 0 whenever execute returns.
    bindStringOrNull(bindStringOrNull(bindStringOrNull(statement, 3, entry.label), 4, entry.getTitle()), 5, entry.getNote()).execute();
    database.close();
    return 0;
  }

  public final int updateUserInfo(Event userInfo)
  {
    Object[] args = new Object[3];
    args[0] = Integer.valueOf(userInfo.prefecture);
    args[1] = Integer.valueOf(userInfo.area);
    args[2] = userInfo.date;
    // No WHERE clause, so every user_info row gets these three values.
    String sql = "UPDATE user_info SET prefecture=?, area=?, last_backup=?";
    SQLiteDatabase database = getWritableDatabase();
    try
    {
      database.execSQL(sql, args);
    }
    catch (Exception e)
    {
      new StringBuilder().append(sql).append(":").append(e.toString());
      return -1;
    }
    finally
    {
      database.close();
    }
    return 0;
  }

  public final int insertCareMemo(DailyRecord memo)
  {
    Object[] args = new Object[1];
    args[0] = Integer.valueOf(memo.childId);
    // Passing null for the first column lets SQLite assign the id; the bound values are date then
    // note.
    String sql = String.format("INSERT INTO care_memo VALUES (null, %d, ?, ?)", args);
    SQLiteDatabase database = getWritableDatabase();
    SQLiteStatement statement = database.compileStatement(sql);
    bindStringOrNull(statement, 1, memo.date);
    bindStringOrNull(statement, 2, memo.note);
    // executeInsert returns the new row id, or -1 on failure; the cast to int keeps only the low
    // 32 bits.
    int rowId = (int)statement.executeInsert();
    database.close();
    return rowId;
  }

  public final int insertPastSick(TimedRecord pastSick)
  {
    Object[] args = new Object[4];
    args[0] = Integer.valueOf(pastSick.childId);
    args[1] = Integer.valueOf(pastSick.sickType);
    // Child id and sick type are formatted into the SQL; the two placeholders take the sick name
    // and timestamp in that order.
    String sql = String.format("INSERT INTO past_sick VALUES (null, %d, %d, ?, ?)", args);
    SQLiteDatabase database = getWritableDatabase();
    SQLiteStatement statement = database.compileStatement(sql);
    bindStringOrNull(statement, 1, pastSick.sickName);
    bindStringOrNull(statement, 2, pastSick.timestamp);
    // Returns the new row id, or -1 when the insert fails.
    int rowId = (int)statement.executeInsert();
    database.close();
    return rowId;
  }
}
