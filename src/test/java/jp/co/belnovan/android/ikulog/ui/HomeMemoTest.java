/*
 * Checks the day memo and its photo through the home panel and MemoEditActivity. pickFromGallery
 * plays the gallery and crop apps by answering their intents with small JPEG files. edit opens the
 * editor from the panel and keeps its intent in opened, so that save can hand the editor's result
 * code back to MainActivity. memo() reads the stored memo for the selected child and the current
 * day, and photo() checks the photo file for the current day.
 */
package jp.co.belnovan.android.ikulog.ui;

import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.home;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.DailyRecord;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.MemoPhotoFiles;

/** Job 7: the day memo and its photo, from the home panel and MemoEditActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeMemoTest {

	/** Answers the open image menu with the gallery, then the gallery and crop apps with a small image. */
	static void pickFromGallery(Activity activity) throws Exception {
		// The shadow MimeTypeMap starts empty, so the jpg mapping is added before the picked
		// file's type is looked up.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
		// The storage read permission is granted before the picked file is handled.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Item 1 of the image menu is the gallery choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		File picked = new File(activity.getFilesDir(), "picked.jpg");
		writeImage(picked);
		// AsyncTask work runs inline while the gallery result is handled, so it is done before the
		// crop intent is read; the finally block restores the executor even when receiveResult
		// throws.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			ShadowLooper.idleMainLooper();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// The crop intent names its destination Uri in the "output" extra; writing a JPEG there
		// does the crop app's part.
		writeImage(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
		// The result carries no data, because the cropped image is read back from the output file.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	/**
	 * Writes an 8×8 JPEG at quality 90, which is enough to count as a real image file.
	 */
	static void writeImage(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	static DailyRecord memo() {
		// Returns null when the day has no memo row, as the final assertNull relies on.
		return SickNoteDatabase.getInstance().getCareMemo(AppState.getSelectedChildId(), AppState.current);
	}

	static boolean photo() {
		Calendar day = AppState.current;
		// Calendar.MONTH is zero-based, so adding 1 gives months 1 to 12.
		return MemoPhotoFiles.memoPhotoExists(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
	}

	/** Opens MemoEditActivity from the panel, lets edit act on it, saves and hands the result back. */
	static Intent opened;

	/**
	 * Stores the started intent in opened, which save reads, so only one editor may be open
	 * between a call to edit and a call to save.
	 */
	static MemoEditActivity edit(MainActivity main, String text) {
		home(main).getView().findViewById(R.id.l_memo).performClick();
		opened = shadowOf(main).getNextStartedActivityForResult().intent;
		// setup() creates, starts and resumes the editor with the exact intent the panel sent.
		MemoEditActivity editor = Robolectric.buildActivity(MemoEditActivity.class, opened).setup().get();
		((EditText) editor.findViewById(R.id.txt_memo)).setText(text);
		return editor;
	}

	static void save(MainActivity main, MemoEditActivity editor) {
		editor.findViewById(R.id.btn_save).performClick();
		assertTrue(editor.isFinishing());
		// The result goes back under the same intent that started the editor, so MainActivity
		// reloads the panel.
		shadowOf(main).receiveResult(opened, shadowOf(editor).getResultCode(), null);
	}

	static String panelText(MainActivity main) {
		return ((TextView) home(main).getView().findViewById(R.id.txt_memo)).getText().toString();
	}

	@Test
	public void memoAndPhotoAreSavedChangedAndDeleted() throws Exception {
		MainActivity main = startHome();
		// The panel text shown while no memo exists; it should return once memo and photo are
		// deleted.
		String hint = panelText(main);

		// a photo from the panel makes an empty memo for the day
		home(main).getView().findViewById(R.id.img_photo).performClick();
		pickFromGallery(main);
		assertTrue(photo());
		// A photo alone creates a memo row whose note is empty.
		assertEquals("", memo().note);

		MemoEditActivity editor = edit(main, "はじめて歩いた");
		save(main, editor);
		assertEquals("はじめて歩いた", memo().note);
		assertEquals("はじめて歩いた", panelText(main));

		editor = edit(main, "よく歩いた\nたくさん");
		save(main, editor);
		assertEquals("よく歩いた\nたくさん", memo().note);
		// The stored note keeps its line break, but the panel shows the break as a space.
		assertEquals("よく歩いた たくさん", panelText(main));

		// empty text and the photo deleted: both go
		editor = edit(main, "");
		editor.findViewById(R.id.img_photo).performClick();
		// Item 3 of the editor's photo menu deletes the photo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		save(main, editor);
		assertNull(memo());
		assertFalse(photo());
		assertEquals(hint, panelText(main));
	}
}
