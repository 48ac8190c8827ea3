/*
 * Covers the two notice formats the app reads from XML. In-app notices are parsed by NoticeParser
 * into a NoticeGroup, then filtered by NoticeManager against the selected child and a stored
 * highest-shown id. Doctor notices are parsed by NoticeLoader into a Group, then filtered by
 * prefecture, city, date span, age and a new-arrival value. setUp gives each test a fresh database
 * holding one girl born five months before today and selects her, so every age rule below is
 * judged at five months.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.belnovan.android.ikulog.data.FreshDatabase;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.model.Group;
import jp.co.belnovan.android.ikulog.model.GroupItem;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.NoticeLoader;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

/** The notice files as the app parses them, and which notices reach a five-month-old girl in Shinjuku. */
@RunWith(RobolectricTestRunner.class)
public class NoticeFileTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // NoticeManager.config is static, so a group swapped in by one test would otherwise still
        // be held when the next test starts.
        NoticeManager.config = null;
        // A fresh store for every test: the helper is a process-wide singleton.
        FreshDatabase.open(activity);
        AppState.init(activity);
        // Today's truncated date moved back five months, so the child is five months old on
        // whatever day the test runs.
        Calendar dob = CalendarUtils.getNowTruncated(2);
        dob.add(Calendar.MONTH, -5);
        SickNoteDatabase.getInstance().executeWrite(String.format(
                "INSERT INTO child VALUES (null, 'はな', 2, '%s', 0, null, 0, 0, null, null)",
                CalendarUtils.formatDate(dob, "yyyy-MM-dd")));
        // The notice rules are checked against the selected child, so she is selected before any
        // notice is read.
        AppState.setSelectedChildId(1);
    }

    /**
     * Wraps one notice's fields in the Object element that each parser below reads as one item.
     */
    private static String object(String fields) {
        return "<Object>" + fields + "</Object>";
    }

    @Test
    public void inAppNoticesReachTheChildTheyTargetUntilListed() throws Exception {
        // Every notice but the sixth shares this date and text, so each is kept or dropped by its
        // own extra fields alone.
        String common = "<Date>2026/05/01</Date><DisplayText>本文</DisplayText>";
        File file = new File(activity.getFilesDir(), "ikulogNotice.xml");
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Notices>"
                + "<Update>2026/05/01 10:00:00</Update>"
                + object("<ID>1</ID>" + common + "<MonthOldStart>3</MonthOldStart><MonthOldEnd>6</MonthOldEnd><Sex>Woman</Sex><OS>Android</OS>")
                + object("<ID>2</ID>" + common + "<MonthOldStart>12</MonthOldStart>")
                + object("<ID>3</ID>" + common + "<Sex>Man</Sex>")
                + object("<ID>4</ID>" + common + "<OS>iOS</OS>")
                + object("<ID>5</ID>" + common + "<Version>9.9.9</Version>")
                + object("<ID>6</ID><DisplayText>日付なし</DisplayText>")
                + "</Notices>").getBytes(StandardCharsets.UTF_8));

        // loadNotices keeps all six objects, the undated sixth included; the filtering happens
        // later, in NoticeManager.
        NoticeGroup group = NoticeParser.loadNotices(file.getAbsolutePath());
        assertEquals(6, group.items.size());
        assertEquals(2026, group.date.get(Calendar.YEAR));
        NoticeManager.swapConfig(group);

        // Only notice 1 is expected. Its 3 to 6 month range, Woman and Android all fit the
        // five-month-old girl. Notice 2 starts at 12 months, 3 is for boys, 4 is for iOS, 5
        // carries a Version condition and 6 has no Date.
        List<Notice> unread = NoticeManager.getUnreadNotices(activity);
        assertEquals(1, unread.size());
        assertEquals(1, unread.get(0).id);
        assertEquals("本文", unread.get(0).text);
        assertTrue(NoticeManager.hasUnshownNotice(activity));

        // The list screen stores the highest id it showed; the badge then goes away.
        NoticeManager.putPreferenceInt(activity, "DISPlAY_ID", 1);
        // Ids up to the stored value count as read, so with 1 stored, notice 1 drops out of both
        // the list and the badge check.
        assertTrue(NoticeManager.getUnreadNotices(activity).isEmpty());
        assertFalse(NoticeManager.hasUnshownNotice(activity));

        // A broken download is refused and the current notices stay.
        Files.write(file.toPath(), "<Notices><Object><ID>x</ID></Object></Notices>".getBytes(StandardCharsets.UTF_8));
        // The ID "x" is not a number, so the whole parse fails and returns null rather than a
        // partial group.
        assertNull(NoticeParser.loadNotices(file.getAbsolutePath()));
        // swapConfig hands back the group it held before the call. Getting the first group back
        // proves the failed load left it in place.
        assertSame(group, NoticeManager.swapConfig(null));
    }

    @Test
    public void doctorNoticesAreFilteredByAreaAndDateAndRaiseTheBadge() throws Exception {
        // User info holds the area that doctor notices are matched against; here that is
        // prefecture 13 and city 13104.
        Event userInfo = SickNoteDatabase.getInstance().getUserInfo();
        userInfo.prefecture = 13;
        userInfo.area = 13104;
        SickNoteDatabase.getInstance().updateUserInfo(userInfo);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Notices><Update>2026/05/01 10:00:00</Update>"
                + object("<NewArrival>0</NewArrival><DisplayPriority>2</DisplayPriority><DisplayTitle>A</DisplayTitle><Notification>0</Notification>")
                + object("<NewArrival>0</NewArrival><DisplayPriority>0</DisplayPriority><DisplayTitle>B</DisplayTitle><Prefecture>14,27</Prefecture>")
                + object("<NewArrival>0</NewArrival><DisplayPriority>1</DisplayPriority><DisplayTitle>C</DisplayTitle><Prefecture>13</Prefecture><City>13101,13104</City>")
                + object("<NewArrival>0</NewArrival><DisplayPriority>0</DisplayPriority><DisplayTitle>D</DisplayTitle><DateSpanEnd>2020/01/01 00:00:00</DateSpanEnd>")
                + object("<NewArrival>1</NewArrival><DisplayPriority>0</DisplayPriority><DisplayTitle>E</DisplayTitle><MonthOldEnd>4</MonthOldEnd>")
                + "</Notices>";
        // Each resulting GroupItem's memo carries the DisplayTitle, which is how the assertions
        // tell the items apart.
        Group group = NoticeLoader.parseDoctorNotice(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        NoticeLoader loader = new NoticeLoader(activity);

        // With new-arrival 0, only A, B, C and D are candidates. B lists other prefectures and D's
        // date span ended in 2020. C names the user's prefecture and city 13104. The expected
        // order puts C (priority 1) ahead of A (priority 2), although A comes first in the file.
        List<GroupItem> fresh = loader.filterNotices(group, 0);
        assertEquals(2, fresh.size());
        assertEquals("C", fresh.get(0).memo);
        assertEquals("A", fresh.get(1).memo);
        // The second argument selects the NewArrival value; with 1, only E is a candidate before
        // the age check.
        assertTrue(loader.filterNotices(group, 1).isEmpty()); // E is for children up to 4 months

        PrefsStore prefs = new PrefsStore(activity);
        // The unread doctor-notice flag starts false in a fresh store, and only saving the update
        // raises it.
        assertFalse(prefs.getDcNoticeFlag());
        loader.saveDoctorNoticeUpdate(group);
        assertTrue(prefs.getDcNoticeFlag());
    }
}
