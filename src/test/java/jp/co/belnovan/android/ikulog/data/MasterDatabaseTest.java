/*
 * Checks the holiday and prefecture lookups, resetting both singletons before each test so that
 * getInstance builds them anew from the application context.
 */
package jp.co.belnovan.android.ikulog.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The holiday and prefecture masters, copied from the shipped assets on first use. */
@RunWith(RobolectricTestRunner.class)
public class MasterDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Nulling the static instances keeps the next test from reusing this test's open database.
        HolidayDatabase.instance = null;
        PrefectureDatabase.instance = null;
    }

    @Test
    public void holidaysAreLookedUpByOneBasedMonth() {
        HolidayDatabase holidays = HolidayDatabase.getInstance(context);
        assertTrue(holidays.isHoliday(2026, 1, 1));
        assertTrue(holidays.isHoliday(2026, 5, 6)); // substitute for Sunday 3 May
        assertFalse(holidays.isHoliday(2026, 5, 7));
        assertEquals("春分の日", holidays.getHolidayNames(2026, 3, 20).get(0));
        // A day with no holiday gives null rather than an empty list.
        assertNull(holidays.getHolidayNames(2026, 3, 21));
    }

    @Test
    public void areasBelongToTheirPrefectureAndNameTogether() {
        PrefectureDatabase prefectures = PrefectureDatabase.getInstance(context);
        SparseArray<String> master = prefectures.getPrefectureMaster();
        // The prefecture master holds 47 entries keyed by code.
        assertEquals(47, master.size());
        assertEquals("東京都", master.get(13));
        SparseArray<String> tokyo = prefectures.getMunicipalityMaster(13);
        assertEquals("新宿区", tokyo.get(13104));
        // A code from another prefecture is absent from Tokyo's municipalities, and an unknown
        // prefecture has no map at all.
        assertNull(tokyo.get(14100));
        assertNull(prefectures.getMunicipalityMaster(99));
        // The area name joins the prefecture and municipality names with nothing between them.
        assertEquals("東京都新宿区", prefectures.getAreaName(13, 13104));
    }
}
