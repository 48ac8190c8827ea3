/*
 * Opens the store afresh for each test by nulling the singleton, then writes rows through
 * executeWrite or the typed insert methods and reads them back through the typed getters. seal()
 * inserts raw seal_data rows, using one datetime string for both time columns, and at() builds the
 * Calendar values the queries take, so each test sets up exactly the rows its assertions count.
 */
package jp.co.belnovan.android.ikulog.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.model.DailyRecord;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.model.Note;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.model.TimedRecord;
import jp.co.belnovan.android.ikulog.options.BodyTemperature;
import jp.co.belnovan.android.ikulog.ui.MilkDayStats;
import jp.co.belnovan.android.ikulog.ui.SickPeriod;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;

/** The app's store, opened from the shipped sicknote.db asset as on first start. */
@RunWith(RobolectricTestRunner.class)
public class SickNoteDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SickNoteDatabase db;

    @Before
    public void setUp() {
        SickNoteDatabase.instance = null;
        db = SickNoteDatabase.openInstance(context);
    }

    private static Calendar at(int y, int m, int d, int h, int mi) {
        // Takes a 1-based month and passes month - 1, since Calendar months start at 0: at(2026,
        // 5, 6, 0, 0) is 6 May.
        return CalendarUtils.createDateTime(y, m - 1, d, h, mi);
    }

    private void seal(int sealId, int childId, String datetime, int value, int value2) {
        // executeWrite returns 0 on success; the three trailing columns are left null.
        assertEquals(0, db.executeWrite(String.format(
                "INSERT INTO seal_data VALUES (null, %d, %d, '%s', '%s', %d, %d, null, null, null)",
                sealId, childId, datetime, datetime, value, value2)));
    }

    @Test
    public void theShippedFileIsTheCurrentSchemaWithItsSealCatalogue() {
        SQLiteDatabase sql = db.getWritableDatabase();
        // The shipped file's version is in range and migrating it succeeds; the raw handle is then
        // closed.
        assertFalse(SickNoteDatabase.isVersionOutOfRange(sql));
        assertTrue(SickNoteDatabase.migrate(sql));
        sql.close();

        List<Reading> seals = db.getSeals();
        assertEquals(41, seals.size());
        assertEquals("体温", seals.get(0).name);
        assertEquals(1, seals.get(0).sealId);
        assertEquals(3, db.getAppInfo().version);
        assertNull(db.getUserInfo().getDate());

        // Sorting writes the whole catalogue back in the new order.
        Collections.reverse(seals);
        // After the reverse, dispOrder runs from 1 to 41 starting at the old last seal, so reading
        // back puts sealId 41 first.
        for (int i = 0; i < seals.size(); i++) {
            seals.get(i).dispOrder = i + 1;
        }
        assertEquals(0, db.replaceSeals(seals));
        assertEquals(41, db.getSeals().get(0).sealId);
        assertEquals(41, db.getSealMap().size());
    }

    @Test
    public void childrenReadBackInBirthOrderAndDeleteWithAllTheirRecords() {
        db.executeWrite("INSERT INTO child VALUES (null, 'はな', 2, '2025-04-01', 3, 'せき', 1, 2, 'たまご', 'なし')");
        db.executeWrite("INSERT INTO child VALUES (null, 'たろう', 1, '2023-01-15', 0, null, 0, 0, null, null)");

        // たろう, born in 2023, comes first even though inserted second, because children read back
        // in birth order.
        List<Record> children = db.getChildren();
        assertEquals("たろう", children.get(0).nickname);
        Record hana = db.getChild(1);
        assertEquals(1, hana.childId);
        assertEquals("はな", hana.nickname);
        assertEquals(2, hana.sex);
        assertEquals("2025-04-01", hana.date);
        assertEquals(3, hana.commonSick);
        assertEquals("せき", hana.commonSickOther);
        assertEquals(1, hana.allergy);
        assertEquals(2, hana.allergy2);
        assertEquals("たまご", hana.allergyOther);
        assertEquals("なし", hana.specialSick);

        TimedRecord pastSick = new TimedRecord();
        pastSick.childId = 1;
        pastSick.sickType = 4;
        pastSick.sickName = "水ぼうそう";
        pastSick.setTimestamp(at(2025, 10, 1, 0, 0));
        assertTrue(db.insertPastSick(pastSick) > 0);
        assertEquals("水ぼうそう", db.getPastSicks(1).get(0).sickName);
        seal(1, 1, "2026-05-06 08:00:00", 375, 0);

        // Deleting child 1 also removes its past sicks and its seal rows, while child 2 stays.
        assertEquals(0, db.deleteChildData(1));
        assertNull(db.getChild(1));
        assertEquals(1, db.getChildren().size());
        assertTrue(db.getPastSicks(1).isEmpty());
        assertFalse(db.hasSealDataOnDay(1, at(2026, 5, 6, 0, 0)));
    }

    @Test
    public void sealsAreReadPerDayKindAndRange() {
        // Child 1 gets two rows on 6 May and one at midnight on 7 May; child 2 gets one row on 6
        // May.
        seal(1, 1, "2026-05-06 08:00:00", 375, 0);
        seal(1, 1, "2026-05-06 20:00:00", 384, 0);
        seal(1, 2, "2026-05-06 09:00:00", 399, 0);
        seal(1, 1, "2026-05-07 00:00:00", 390, 0);

        Calendar day = at(2026, 5, 6, 0, 0);
        // The midnight row belongs to 7 May, so a 6 May range gives child 1's two rows in time
        // order.
        List<BaseEntry> fevers = db.getSealData(1, 1, day, day);
        assertEquals(2, fevers.size());
        assertTrue(fevers.get(0) instanceof BodyTemperature);
        assertEquals(375, fevers.get(0).rank);
        // Max and latest both pick the 20:00 value, 384; child 2's 399 is not counted.
        assertEquals(384, db.getMaxValue(1, day, day));
        assertEquals(384, db.getLatestSealData(1, day).rank);
        assertTrue(db.hasSealDataOnDay(2, day));
        assertFalse(db.hasSealDataOnDay(2, at(2026, 5, 7, 0, 0)));

        // Moving a seal rewrites its time and value in place.
        BaseEntry moved = fevers.get(1);
        // Moving the second row to 7 May 07:30 leaves one row on 6 May and gives 7 May two,
        // counting the midnight row.
        moved.setDate(at(2026, 5, 7, 7, 30));
        moved.rank = 372;
        assertEquals(0, db.updateSealData(moved));
        assertEquals(1, db.getSealData(1, 1, day, day).size());
        assertEquals(2, db.getSealDataBetween(1, at(2026, 5, 7, 0, 0), at(2026, 5, 7, 0, 0)).size());
        assertEquals(0, db.deleteSealData(moved));
        // With the moved row deleted, the 6 to 7 May range for seals 1 and 2 holds the 08:00 row
        // and the midnight row.
        assertEquals(2, db.getSealDataForSeals(1, new int[] {1, 2}, day, at(2026, 5, 7, 0, 0)).size());
    }

    @Test
    public void nursingSumsSplitBySideAndSleepPairsWithTheNextWake() {
        // value2 picks the side, with 1 counted as right and 2 as left: right is 10 + 7 = 17
        // minutes over 2 rows, left is 5 over 1, and the total is 22 over 3.
        seal(2, 1, "2026-05-06 06:00:00", 10, 1);
        seal(2, 1, "2026-05-06 09:00:00", 5, 2);
        seal(2, 1, "2026-05-06 12:00:00", 7, 1);
        seal(3, 1, "2026-05-06 15:00:00", 120, 0);
        Calendar day = at(2026, 5, 6, 0, 0);
        MilkDayStats stats = db.getMilkDayStats(1, day, day);
        assertEquals(17, stats.rightMinutes);
        assertEquals(2, stats.rightCount);
        assertEquals(5, stats.leftMinutes);
        assertEquals(1, stats.leftCount);
        assertEquals(22, stats.sumMinutes);
        assertEquals(3, stats.sumCount);
        // getSumValue gives 120, the seal 3 row alone, so the seal 2 minutes are not added into
        // it.
        assertEquals(120, db.getSumValue(1, day, day));

        seal(4, 1, "2026-05-05 21:00:00", 0, 0);
        seal(5, 1, "2026-05-06 06:30:00", 0, 0);
        seal(5, 1, "2026-05-07 06:30:00", 0, 0); // no sleep within the day before
        // The seal 4 row at 21:00 on 5 May lies before the range, yet it still opens the period
        // that the next seal 5 row, at 06:30 on 6 May, closes.
        List<SickPeriod> periods = db.getSickPeriods(1, day, at(2026, 5, 7, 0, 0));
        assertEquals(1, periods.size());
        assertEquals(at(2026, 5, 5, 21, 0).getTimeInMillis(), periods.get(0).start.getTimeInMillis());
        assertEquals(at(2026, 5, 6, 6, 30).getTimeInMillis(), periods.get(0).end.getTimeInMillis());
    }

    @Test
    public void memosHeightWeightAndBackupDateRoundTrip() {
        DailyRecord memo = new DailyRecord();
        memo.childId = 1;
        memo.setDate(at(2026, 5, 6, 13, 45));
        memo.note = "よく寝た";
        // insertCareMemo returns the new row's id, which getCareMemo reads back.
        int id = db.insertCareMemo(memo);
        DailyRecord read = db.getCareMemo(1, at(2026, 5, 6, 0, 0));
        assertEquals(id, read.id);
        assertEquals("よく寝た", read.note);
        // Read back by day, the memo's date is that day at midnight, not 13:45.
        assertEquals(at(2026, 5, 6, 0, 0).getTimeInMillis(), read.getDate().getTimeInMillis());
        // Asked with 1 May, getCareMemos finds the 6 May memo; asked with 1 June, it finds none.
        assertEquals(1, db.getCareMemos(1, at(2026, 5, 1, 0, 0)).size());
        assertTrue(db.getCareMemos(1, at(2026, 6, 1, 0, 0)).isEmpty());
        db.deleteCareMemo(read);
        assertNull(db.getCareMemo(1, at(2026, 5, 6, 0, 0)));

        db.executeWrite("INSERT INTO height_weight VALUES (null, 1, '2026-04-01', 753, 9125)");
        db.executeWrite("INSERT INTO height_weight VALUES (null, 1, '2026-06-01', 770, 9500)");
        // Only the 1 April row falls in the March to May range; the 1 June row lies outside it.
        List<Note> notes = db.getHeightWeights(1, at(2026, 3, 1, 0, 0), at(2026, 5, 1, 0, 0));
        assertEquals(1, notes.size());
        assertEquals(753, notes.get(0).height);
        assertEquals(9125, notes.get(0).weight);
        assertEquals(1, notes.get(0).childId);

        Event userInfo = db.getUserInfo();
        userInfo.prefecture = 13;
        userInfo.area = 13104;
        userInfo.setDate(at(2026, 5, 6, 10, 0));
        // Updating the user info stores the area and the full date and time, which read back
        // unchanged.
        assertEquals(0, db.updateUserInfo(userInfo));
        Event stored = db.getUserInfo();
        assertEquals(13104, stored.area);
        assertEquals(at(2026, 5, 6, 10, 0).getTimeInMillis(), stored.getDate().getTimeInMillis());
    }
}
