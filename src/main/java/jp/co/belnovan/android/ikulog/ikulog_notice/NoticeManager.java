/*
 * Holds the current notice group in a shared static field and decides which notices apply to the
 * user's children. swapConfig both replaces and reads that field under the class lock, so passing
 * null is a plain read. isTargetFor filters each notice by its own fields and then, per child
 * record, by age in months and sex. The public methods run every notice through it and compare ids
 * against integers kept in default shared preferences: one for the highest id that triggered the
 * popup, and one for the highest id displayed.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.AppState;

public final class NoticeManager {

    private static final String PREF_KEY_PUSH_ID = "POP_ID";
    /**
     * No method here writes this key. While it is absent, reads return -1, so every targeted
     * notice with a non-negative id counts as new.
     */
    private static final String PREF_KEY_DISPLAY_ID = "DISPlAY_ID";

    /**
     * Current notice group, shared by every caller. The methods here read and replace it only
     * through swapConfig, which holds the class lock.
     */
    public static NoticeGroup config;

    /**
     * Returns -1 when the key has never been stored, which the callers treat as nothing recorded
     * yet.
     */
    private static int getPreferenceInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
    }

    public static void putPreferenceInt(Context context, String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * A null argument leaves the field untouched, so swapConfig(null) is the read path. Either way
     * the current group, possibly null, is returned.
     */
    public static synchronized NoticeGroup swapConfig(NoticeGroup ng) {
        if (ng != null) {
            config = ng;
        }
        return config;
    }

    /**
     * A notice applies when its id is not -1, it has a title and a body, its OS value is null, All
     * or Android, and its version is null or 1.0.9. At least one child must then pass the month
     * range and sex filter, so an empty record list gives false. Example: priority 3 and order 12
     * accept a child aged 5 months and reject ones aged 2 or 13 months; -1 disables either bound.
     */
    private static boolean isTargetFor(List<Record> recordsList, NoticeDetail notice) {
        if ((notice.id != -1) && (notice.title != null) && (notice.body != null)
                && (notice.iconUrl == null || notice.iconUrl
                        .equalsIgnoreCase("All") || notice.iconUrl
                        .equalsIgnoreCase("Android"))
                && (notice.category == null || "1.0.9"
                        .equalsIgnoreCase(notice.category))) {
            for (Record record : recordsList) {
                AgeSpan span = new AgeSpan(record.getDate(), AppState.today);
                // Sex filter: an imageUrl of null or All passes every child, Man passes sex 1,
                // Woman passes sex 2, and any other value rejects the child.
                if (!(notice.priority != -1 && notice.priority > span.totalMonths())
                        && !(notice.order != -1 && span.totalMonths() > notice.order)
                        && !(notice.imageUrl != null
                                && !notice.imageUrl.equalsIgnoreCase("All")
                                && !(notice.imageUrl.equalsIgnoreCase("Man") && record.sex == 1) && !(notice.imageUrl
                                    .equalsIgnoreCase("Woman") && record.sex == 2))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void showNoticeIfNeeded(Activity activity) {
        NoticeGroup nt = swapConfig(null);
        if (nt != null) {
            // Stays -1 when no notice is targeted, which skips the dialog below.
            int maxIdNeedPush = -1;

            List<Record> recordsList = SickNoteDatabase.getInstance().getChildren();
            for (NoticeDetail n : nt.items) {
                if (isTargetFor(recordsList, n) && (maxIdNeedPush <= n.id)) {
                    maxIdNeedPush = n.id;
                }
            }

            if (maxIdNeedPush >= 0) {
                int oldPushId = getPreferenceInt(activity, PREF_KEY_PUSH_ID);
                // The popup appears only when the highest targeted id exceeds the stored one. For
                // example, stored 4 and targeted max 5 shows it and records 5, while a second call
                // with the same data shows nothing.
                if ((oldPushId == -1) || (oldPushId < maxIdNeedPush)) {
                    new NoticeDialogFragment()
                            .show(activity.getFragmentManager(),
                                    "ikulog_notice");
                    putPreferenceInt(activity, PREF_KEY_PUSH_ID, maxIdNeedPush);
                }
            }
        }
    }

    public static boolean hasUnshownNotice(Activity activity) {
        NoticeGroup nt = swapConfig(null);
        if (nt != null) {
            List<Record> recordsList = SickNoteDatabase.getInstance().getChildren();
            int displayedMaxId = getPreferenceInt(activity, PREF_KEY_DISPLAY_ID);
            for (NoticeDetail n : nt.items) {
                // Returns at the first targeted notice whose id is above the displayed maximum.
                if (isTargetFor(recordsList, n) && displayedMaxId < n.id) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<Notice> getNoticeList(Activity activity) {
        List<Record> records = SickNoteDatabase.getInstance().getChildren();
        int maxIdDisplayed = getPreferenceInt(activity, PREF_KEY_DISPLAY_ID);

        List<Notice> notices;
        NoticeGroup nt = swapConfig(null);
        // With no config the result is an empty list, never null.
        if (nt == null) {
            notices = new ArrayList<Notice>();
        } else {
            notices = new ArrayList<Notice>();
            for (NoticeDetail n : nt.items) {
                if (isTargetFor(records, n)) {
                    // The last argument, read back as isNew in getUnreadNotices, is true when the
                    // id is above the displayed maximum read before the loop.
                    notices.add(new Notice(n.id, n.body, n.title, n.link, n.id > maxIdDisplayed));
                }
            }
        }

        return notices;
    }

    /**
     * Builds the full targeted list and keeps only entries flagged new, so it uses the same
     * display-id threshold as getNoticeList.
     */
    public static List<Notice> getUnreadNotices(Activity activity) {
        List<Notice> notices = getNoticeList(activity);
        List<Notice> unreadNotices = new ArrayList<Notice>();

        for (Notice notice : notices) {
            if (notice.isNew) {
                unreadNotices.add(notice);
            }
        }

        return unreadNotices;
    }
}
