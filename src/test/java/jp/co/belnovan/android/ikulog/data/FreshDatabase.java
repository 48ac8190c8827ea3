package jp.co.belnovan.android.ikulog.data;

import android.content.Context;

/** Test helper: drops the process-wide database helper and opens a new one on this test's files. */
public final class FreshDatabase {
    private FreshDatabase() {
    }

    public static SickNoteDatabase open(Context context) {
        // Without clearing, openInstance would return the previous test's helper instead of
        // opening one on this context.
        SickNoteDatabase.instance = null;
        return SickNoteDatabase.openInstance(context);
    }
}
