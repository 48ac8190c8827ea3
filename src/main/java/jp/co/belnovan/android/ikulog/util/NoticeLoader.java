/*
 * Loads, parses, filters and caches two XML notice feeds: a doctor notice document turned into a
 * Group of GroupItem records, and a childcare document turned into a Summary of Entry records. The
 * constructor sets both cache file paths in static fields, so the static load and parse methods
 * work only after some instance exists. loadNotices hands the doctor feed to NoticeFetchTask,
 * which calls back into the parsers and writes the cache file; loadDoctorNotice and
 * loadChildcareNotice reread those files later. filterNotices keeps doctor items that match the
 * selected child and the user's region, and saveDoctorNoticeUpdate records a newer feed date in
 * preferences.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Entry;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.model.Group;
import jp.co.belnovan.android.ikulog.model.GroupItem;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.model.Summary;
import jp.co.belnovan.android.ikulog.wm.backup.Config;

public final class NoticeLoader {

    /**
     * Shared by every instance and by NoticeFetchTask, which compares its path argument against
     * these with equals to pick a parser; they stay null until the constructor runs.
     */
    protected static String doctorNoticePath;
    protected static String childcareNoticePath;
    protected Context context;

    /**
     * Each construction reassigns both static paths from the given context's files directory, so
     * the latest instance decides where all readers look.
     */
    public NoticeLoader(Context context) {
        super();
        this.context = context;
        doctorNoticePath = context.getFilesDir().getPath() + File.separator + "doctorNotice.xml";
        childcareNoticePath = context.getFilesDir().getPath() + File.separator + "childcareLogNotice.xml";
    }

    /**
     * Only the doctor notice is fetched here; the task parses it, caches it at doctorNoticePath
     * and reports 0 or -1 to the listener.
     */
    public final void loadNotices(ResultListener listener) {
        NoticeFetchTask task = new NoticeFetchTask(this, context, listener);
        task.execute(Config.DOCTOR_NOTICE_URL, doctorNoticePath);
    }

    /**
     * Returns null when the cache file is absent or when opening or parsing throws anything, since
     * every exception is caught silently.
     */
    public static Group loadDoctorNotice() {
        Group group = null;

        File file = new File(doctorNoticePath);
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                group = parseDoctorNotice(in);
            } catch (IOException e) {
            } catch (XmlPullParserException xe) {
            } catch (Exception e) {
            }
        }
        return group;
    }

    /**
     * Walks the pull-parser events once, creating a GroupItem for each Object element and filling
     * its fields from the text of its child elements; an Update element at any depth sets the
     * group date.
     */
    public static Group parseDoctorNotice(InputStream in) throws XmlPullParserException,
            IOException {
        Group group = new Group();
        group.items = new ArrayList<GroupItem>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        // Holds the name of the most recent start tag and is reset on every end tag, so whitespace
        // between a closing tag and the next opening tag is ignored.
        String element = null;
        GroupItem item = null;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {

            } else if (eventType == XmlPullParser.START_TAG) {
                // The item exists only between an Object's start and end tags and is added to the
                // list only when the closing tag arrives.
                if (parser.getName().equals("Object")) {
                    item = new GroupItem(group);
                }
                element = parser.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Object")) {
                    group.items.add(item);
                    item = null;
                }
                element = null;
            } else if (eventType == XmlPullParser.TEXT) {
                // The empty Object branch below skips the indentation text that follows an opening
                // Object tag before its first child element.
                if (element != null && element.equals("Update")) {
                    group.date = CalendarUtils.parseDate(
                            parser.getText(), "yyyy/MM/dd HH:mm:ss");
                } else if (element != null && element.equals("Object")) {
                } else {
                    String value = parser.getText();
                    // Text outside an Object has no item to fill and is dropped; numeric fields go
                    // through Integer.valueOf, so non-numeric text throws NumberFormatException
                    // out of this method.
                    if (element != null && item != null) {
                        if (element.equals("NewArrival")) {
                            item.id = Integer.valueOf(value);
                        } else if (element.equals("DeliveryDate")) {
                            item.start = CalendarUtils.parseDate(value, "yyyy/MM/dd HH:mm:ss");
                        } else if (element.equals("MonthOldStart")) {
                            item.startIndex = Integer.valueOf(value);
                        } else if (element.equals("MonthOldEnd")) {
                            item.endIndex = Integer.valueOf(value);
                        } else if (element.equals("Sex")) {
                            // The Sex text is kept in title and later compared case-insensitively
                            // with All, Man and Woman in matchesNotice.
                            item.title = value;
                        } else if (element.equals("DisplayPriority")) {
                            // DisplayPriority is stored in period, the key that both GroupItem
                            // comparators sort by.
                            item.period = Integer.valueOf(value);
                        } else if (element.equals("DateSpanStart")) {
                            // DateSpanStart goes to end and DateSpanEnd goes to reminder;
                            // matchesNotice treats them as the start and end of the display
                            // window.
                            item.end = CalendarUtils.parseDate(value, "yyyy/MM/dd HH:mm:ss");
                        } else if (element.equals("DateSpanEnd")) {
                            item.reminder = CalendarUtils.parseDate(value, "yyyy/MM/dd HH:mm:ss");
                        } else if (element.equals("DisplayTitle")) {
                            item.memo = value;
                        } else if (element.equals("DisplayText")) {
                            item.tag = value;
                        } else if (element.equals("LinkURL")) {
                            item.place = value;
                        } else if (element.equals("Thumbnail")) {
                            item.category = value;
                        } else if (element.equals("Prefecture")) {
                            // Prefecture and City lists become int arrays, and matchesNotice
                            // requires the user's codes to appear in them.
                            item.values = parseIntList(value);
                        } else if (element.equals("City")) {
                            item.counts = parseIntList(value);
                        } else if (element.equals("Notification")) {
                            // Notification goes to offset and HideBadge to rank;
                            // saveDoctorNoticeUpdate looks for an item whose id and offset are
                            // both 0.
                            item.offset = Integer.valueOf(value);
                        } else if (element.equals("HideBadge")) {
                            item.rank = Integer.valueOf(value);
                        }
                    }
                }
            }
            eventType = parser.next();
        }
        return group;
    }

    /**
     * Compares dotted version strings segment by segment as integers, padding the shorter one with
     * zeros. For example, 1.2 against 1.10 compares 2 with 10 and returns false, while 2.0 against
     * 2 ends equal and returns true.
     */
    private static boolean isVersionAtLeast(String version, String ref) {
        if (version == null) return false;
        if (ref == null) return false;

        // The -1 limit keeps trailing empty segments, so 1. splits into two segments and the empty
        // one makes parseInt throw, giving false.
        String[] verSegs = version.split("\\.", -1);
        String[] refSegs = ref.split("\\.", -1);

        int size = (verSegs.length > refSegs.length) ? verSegs.length : refSegs.length;
        for (int i = 0; i < size; i++) {
            try {
                int verSeg = 0;
                if (i < verSegs.length) {
                    verSeg = Integer.parseInt(verSegs[i]);
                }
                int refSeg = 0;
                if (i < refSegs.length) {
                    refSeg = Integer.parseInt(refSegs[i]);
                }
                if (verSeg > refSeg) {
                    return true;
                } else if (verSeg < refSeg) {
                    return false;
                }
            } catch (Exception exception) {
                return false;
            }
        }
        // Every segment being equal means the version meets the reference.
        return true;
    }

    /**
     * A notice applies only if every condition holds. The age in months must lie between
     * startIndex and endIndex, where -1 leaves that bound open. The sex target must be absent or
     * All, or be Man with member.sex 1 or Woman with 2. The current time must fall after end and
     * before reminder. The user's prefecture and area must appear in any lists given, and id must
     * be -1 or equal version.
     */
    private static boolean matchesNotice(
            GroupItem item, Record member, Event userInfo, int version) {
        boolean supported = false;
        // Age is measured from the member's date to AppState.today, while the date window uses the
        // current clock; for example, startIndex 6 and endIndex 12 accept a child at 8 months.
        AgeSpan age = new AgeSpan(member.getDate(), AppState.today);
        if ((item.startIndex == -1
                || item.startIndex <= age.totalMonths())
                && (item.endIndex == -1
                || age.totalMonths() <= item.endIndex)
                && (item.title == null // ALL
                || item.title.equalsIgnoreCase("All") // ALL
                || item.title.equalsIgnoreCase("Man") && member.sex == 1 // BOY
                || item.title.equalsIgnoreCase("Woman") && member.sex == 2) // GIRL
                && (item.end == null || item.end.before(CalendarUtils.now()))
                && (item.reminder == null || item.reminder.after(CalendarUtils.now()))) {
            // A prefecture list that lacks the user's code rejects the notice even when every
            // other test passed.
            if (item.values != null) { // Prefecture
                boolean match = false;
                for (int code : item.values) {
                    if (code == userInfo.prefecture) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    return supported;
                }
            }
            if (item.counts != null) { // City
                boolean match = false;
                for (int code : item.counts) {
                    if (code == userInfo.area) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    return supported;
                }
            }
            // id holds NewArrival; -1 accepts any version argument, otherwise only an exact match
            // passes.
            if (item.id == -1 || item.id == version) {
                supported = true;
            }
        }
        return supported;
    }

    /**
     * Splits on commas without trimming, so 13,14 gives {13, 14}, but 13, 14 throws
     * NumberFormatException on the leading space, and an empty string yields one empty element
     * that also throws.
     */
    private static int[] parseIntList(String text) {
        int[] array = null;
        String[] list = text.split(",");
        // The length check matters for input made only of commas, which splits to an empty array
        // and leaves the result null.
        if (list != null && list.length > 0) {
            array = new int[list.length];
            for (int i = 0; i < list.length; i++) {
                array[i] = Integer.valueOf(list[i]);
            }
        }
        return array;
    }

    /**
     * Returns null for a null group; otherwise returns a new list of the items that match the
     * currently selected child, sorted by ascending period.
     */
    public final List<GroupItem> filterNotices(Group group, int version) {
        if (group == null) {
            return null;
        }

        // Children and user info are read on every call, so changes to the selected child or
        // region take effect without reparsing.
        List<Record> members = SickNoteDatabase.getInstance().getChildren();
        Event userInfo = SickNoteDatabase.getInstance().getUserInfo();

        List<GroupItem> ret = new ArrayList<GroupItem>();


        for (int i = 0; i < group.items.size(); i++) {
            GroupItem item = group.items.get(i);

            for (Record member : members) {
                // match all selected member
                if (member.childId == AppState.getSelectedChildId()
                        && matchesNotice(item, member, userInfo, version)) {

                    // The break adds each item at most once, even if several records share the
                    // selected child id.
                    ret.add(item);
                    break;
                }
            }
        }

        // Sorting by period puts items with DisplayPriority 1 before those with 2.
        Collections.sort(ret, new NoticePriorityComparator(this));

        return ret;
    }

    /**
     * Stores the group's date under DC_NOTICE_UPDATE and raises the doctor notice flag when the
     * stored date is absent or older and the group has an item whose id and offset are both 0.
     */
    public final void saveDoctorNoticeUpdate(Group group) {
        String oldDate = null;
        PrefsStore prefs = new PrefsStore(context);
        if (prefs.prefs != null) {
            oldDate = prefs.prefs.getString("DC_NOTICE_UPDATE", null);
        }
        // A null group date also passes this test; a stored date equal to the group date does not,
        // because before is strict.
        if (oldDate == null || group.date == null
                || CalendarUtils.parseDate(
                oldDate, "yyyy/MM/dd HH:mm:ss").before(group.date)) {
            if (group.items != null) {
                // The sort works in place, so anyone holding this Group sees its items reordered
                // by period; the first qualifying item after sorting triggers the update.
                Collections.sort(group.items, new NoticeOrderComparator(this));

                for (GroupItem item : group.items) {
                    // If no item qualifies, the stored date is left unchanged, so the same group
                    // is checked again on the next call.
                    if (item.id == 0
                            && item.offset == 0) {
                        String date = CalendarUtils.formatDate(group.date, "yyyy/MM/dd HH:mm:ss");
                        if (prefs.prefs != null) {
                            SharedPreferences.Editor editor = prefs.prefs.edit();
                            editor.putString("DC_NOTICE_UPDATE", date);
                            // commit writes the date synchronously before the flag is raised.
                            editor.commit();
                        }

                        prefs.setDcNoticeFlag(true);

                        new StringBuilder().append("DcNotice updated : ").append(item.memo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as loadDoctorNotice for the childcare cache but is an instance
     * method, because parsing needs the context to read the app version; any exception yields
     * null.
     */
    public final Summary loadChildcareNotice() {
        Summary summary = null;

        File file = new File(childcareNoticePath);
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                summary = parseChildcareNotice(in);
            } catch (IOException e) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
            } catch (XmlPullParserException xe) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
            } catch (Exception e) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
            } finally {
                // The finally block closes the stream on every path, including a successful parse.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioe) {
                    }
                }
            }
        }

        return summary;
    }

    /**
     * Uses the same event loop as parseDoctorNotice, but first checks for five feed-level elements
     * at any depth, then handles per-item fields, then splits and orders the items. morning
     * receives every Object in document order, evening the Notice items and night the Advertising
     * items.
     */
    final Summary parseChildcareNotice(InputStream in) throws XmlPullParserException, IOException {
        Summary summary = new Summary();
        summary.morning = new ArrayList<Entry>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);

        String element = null;
        Entry item = null;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                // do nothing
            } else if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("Object")) {
                    item = new Entry(summary);
                }
                element = parser.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Object")) {
                    summary.morning.add(item);
                    item = null;
                }
                element = null;
            } else if (eventType == XmlPullParser.TEXT) {
                if (element != null && element.equals("Update")) {
                    summary.date = CalendarUtils.parseDate(
                            parser.getText(), "yyyy/MM/dd HH:mm:ss");
                } else if (element != null && element.equals("IsNoticeRandom")) {
                    // Only the exact text 1 turns random ordering on; anything else, including
                    // surrounding whitespace, leaves it off.
                    summary.enabled = "1".equals(parser.getText());
                } else if (element != null && element.equals("NoticeDisplaySec")) {
                    // Malformed display seconds are ignored and leave the field unchanged.
                    try {
                        summary.limit = Integer.valueOf(parser.getText());
                    } catch (Exception e) {
                    }
                } else if (element != null && element.equals("IsAdRandom")) {
                    summary.hasAlarm = "1".equals(parser.getText());
                } else if (element != null && element.equals("AdDisplaySec")) {
                    try {
                        summary.maxCount = Integer.valueOf(parser.getText());
                    } catch (Exception e) {
                    }
                } else if (element != null && element.equals("Object")) {
                } else {
                    String value = parser.getText();
                    if (element != null && item != null) {
                        if (element.equals("MonthOldStart")) {
                            item.startIndex = Integer.valueOf(value);
                        } else if (element.equals("MonthOldEnd")) {
                            item.endIndex = Integer.valueOf(value);
                        } else if (element.equals("Sex")) {
                            item.label = value;
                        } else if (element.equals("DisplayPriority")) {
                            // DisplayPriority is stored in priority, the key that
                            // AdPriorityComparator sorts by.
                            item.priority = Integer.valueOf(value);
                        } else if (element.equals("DateSpanStart")) {
                            item.startTime = CalendarUtils.parseDate(value, "yyyy/MM/dd HH:mm:ss");
                        } else if (element.equals("DateSpanEnd")) {
                            item.endTime = CalendarUtils.parseDate(value, "yyyy/MM/dd HH:mm:ss");
                        } else if (element.equals("DisplayText")) {
                            item.comment = value;
                        } else if (element.equals("LinkURL")) {
                            item.text = value;
                        } else if (element.equals("UserStatus")) {
                            item.place = value;
                        } else if (element.equals("OS")) {
                            item.detail = value;
                        } else if (element.equals("Prefecture")) {
                            item.scores = parseIntList(value);
                        } else if (element.equals("City")) {
                            item.counts = parseIntList(value);
                        } else if (element.equals("LinkType")) {
                            item.tag = value;
                        } else if (element.equals("ExVersion")) {
                            // ExVersion is the minimum app version for the Ex text fields and is
                            // compared with versionName after parsing.
                            item.title = value;
                        } else if (element.equals("ExDisplayText")) {
                            item.note = value;
                        } else if (element.equals("ExLinkURL")) {
                            item.photo = value;
                        } else if (element.equals("ThumbnailURL")) {
                            item.url = value;
                        } else if (element.equals("BannerURL")) {
                            item.source = value;
                        } else if (element.equals("LinkSealIDs")) {
                            item.ratings = parseIntList(value);
                        }
                    }
                }
            }
            eventType = parser.next();
        }

        // choose text by version
        String version = null;
        // If the package lookup fails, version stays null and isVersionAtLeast returns false, so
        // every entry uses its base text.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
        // evening and night are rebuilt from morning on every parse; entries with any other
        // LinkType stay only in morning.
        summary.evening = new ArrayList<Entry>();
        summary.night = new ArrayList<Entry>();
        for (Entry entry : summary.morning) {
            // With versionName 2.1 and ExVersion 2.0, kind and subject take ExDisplayText and
            // ExLinkURL; with ExVersion 3.0, or a null ExVersion, they take DisplayText and
            // LinkURL.
            if (isVersionAtLeast(version, entry.title)) {
                entry.kind = entry.note;
                entry.subject = entry.photo;
            } else {
                entry.kind = entry.comment;
                entry.subject = entry.text;
            }
            if ("Notice".equals(entry.tag)) {
                summary.evening.add(entry);
            } else if ("Advertising".equals(entry.tag)) {
                summary.night.add(entry);
            }
        }

        // sort
        if (summary.enabled) {
            // When IsNoticeRandom is 1, the notices are shuffled on every parse; otherwise they
            // are sorted by ascending priority.
            Collections.shuffle(summary.evening);
        } else {
            Collections.sort(summary.evening, new AdPriorityComparator(this));
        }
        // IsAdRandom controls the advertisements in the same way.
        if (summary.hasAlarm) {
            Collections.shuffle(summary.night);
        } else {
            Collections.sort(summary.night, new AdPriorityComparator(this));
        }

        return summary;
    }

}
