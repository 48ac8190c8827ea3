/*
 * Runs the child registration flow end to end under Robolectric. The first MainActivity start
 * opens StartupActivity, which opens ChildActivity. Robolectric only records these requests, so
 * each activity is built from the recorded intent and its result is handed back with
 * receiveResult, innermost first. The second test saves one child through ChildActivity directly,
 * then uses the Settings tab's child list to add, edit, mail and delete. The helpers fill the form
 * through its own dialogs and answer the gallery and crop requests with a small JPEG file.
 */
package jp.co.belnovan.android.ikulog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.startup.StartupActivity;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;

/** Jobs 1 and 2: the first start registers a child, and Settings edits and deletes children. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChildRegistrationTest {

	/**
	 * Sets SickNoteDatabase's static "instance" field to null by reflection before each test, so
	 * the singleton left by an earlier test is dropped and the child counts asserted here start
	 * from that point.
	 */
	@Before
	public void freshDatabase() throws Exception {
		Field instance = SickNoteDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void firstStartRegistersChildThenShowsTabs() throws Exception {
		// setup() takes the activity through create, start and resume; on a first start the test
		// expects a StartupActivity request for a result, read back on the next line.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IntentForResult toStartup = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(StartupActivity.class.getName(), toStartup.intent.getComponent().getClassName());
		// Robolectric records the start but does not launch the activity, so it is built here from
		// the recorded intent, keeping whatever extras MainActivity put on it.
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, toStartup.intent).setup().get();

		startup.findViewById(R.id.btn_new).performClick();
		IntentForResult toChild = shadowOf(startup).getNextStartedActivityForResult();
		assertEquals(ChildActivity.class.getName(), toChild.intent.getComponent().getClassName());
		ChildActivity child = Robolectric.buildActivity(ChildActivity.class, toChild.intent).setup().get();
		fill(child, "はな");
		pickPhoto(child);
		((CheckBox) child.findViewById(R.id.check_agreement)).setChecked(true);
		// The photo is picked and the agreement box ticked before btn_end; the test expects that
		// click to finish ChildActivity.
		child.findViewById(R.id.btn_end).performClick();
		assertTrue(child.isFinishing());

		// Results travel back in order, child to startup and then startup to main, each carrying
		// the result code the finished activity set; startup must finish once it gets the child's
		// result.
		shadowOf(startup).receiveResult(toChild.intent, shadowOf(child).getResultCode(), null);
		assertTrue(startup.isFinishing());
		shadowOf(main).receiveResult(toStartup.intent, shadowOf(startup).getResultCode(), null);

		List<Record> children = SickNoteDatabase.getInstance().getChildren();
		assertEquals(1, children.size());
		Record saved = children.get(0);
		assertEquals("はな", saved.nickname);
		// fill chose the second sex item, the first common illness and the third allergy; 2, 1 and
		// 4 are the values the form stores for those choices.
		assertEquals(2, saved.sex);
		assertEquals(1, saved.commonSick);
		assertEquals(4, saved.allergy);
		assertTrue(ChildImageFiles.childImageExists(saved.childId));

		// A second MainActivity stands for the next launch; idling the main looper lets the posted
		// fragment work run before getCurrentFragment is read.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(next.getCurrentFragment() instanceof HomeFragment);
		assertEquals("はな", ((TextView) next.getCurrentFragment().getView().findViewById(R.id.txt_nickname)).getText().toString());
		// Tab 5 is the settings tab, as the SettingFragment check that follows shows.
		next.selectTab(5);
		ShadowLooper.idleMainLooper();
		assertTrue(next.getCurrentFragment() instanceof SettingFragment);
	}

	@Test
	public void settingsAddsEditsAndDeletesChildren() throws Exception {
		MainActivity firstStart = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first start's request for StartupActivity is only consumed, so later reads of
		// started activities see the settings requests.
		shadowOf(firstStart).getNextStartedActivityForResult();
		Intent add = new Intent().putExtra("CMD", ChildActivity.MODE_INIT).putExtra("CHILD_ID", 0);
		// Built directly with MODE_INIT and CHILD_ID 0, the same extras used for a new child, and
		// saved with btn_save, which skips the startup chain.
		ChildActivity first = Robolectric.buildActivity(ChildActivity.class, add).setup().get();
		fill(first, "はな");
		first.findViewById(R.id.btn_save).performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(5);
		ShadowLooper.idleMainLooper();
		// The list holds one row per child and then one more row that adds a child: with one child
		// saved, the add row is index 1, and after a second child the count is 3.
		ViewGroup list = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.list_child);

		// "add" with an empty nickname is refused, as the screen refuses it
		list.getChildAt(1).performClick();
		IntentForResult toAdd = shadowOf(main).getNextStartedActivityForResult();
		ChildActivity second = Robolectric.buildActivity(ChildActivity.class, toAdd.intent).setup().get();
		fill(second, "");
		second.findViewById(R.id.btn_save).performClick();
		// Saving with an empty nickname raises an alert with this message and leaves the activity
		// open; typing a nickname and saving again finishes it.
		assertEquals("ニックネームを入力してください", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(second.isFinishing());
		((EditText) second.findViewById(R.id.edt_nickname)).setText("たろう");
		second.findViewById(R.id.btn_save).performClick();
		assertTrue(second.isFinishing());
		// Handing RESULT_OK back to main makes the settings list rebuild, so it shows two child
		// rows plus the add row.
		shadowOf(main).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
		assertEquals(3, list.getChildCount());

		// edit the first child
		list.getChildAt(0).performClick();
		// Row 0 is the first child; its screen opens with the stored values, so only the nickname
		// changes before saving.
		ChildActivity edit = Robolectric.buildActivity(ChildActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		((EditText) edit.findViewById(R.id.edt_nickname)).setText("はなこ");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(edit.isFinishing());

		// delete the second one
		list.getChildAt(1).performClick();
		// Row 1 is now the child added as たろう, so the mail text must contain that nickname.
		ChildActivity delete = Robolectric.buildActivity(ChildActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// an unchanged child's profile goes to the mail app; the policy page opens
		delete.findViewById(R.id.btn_mail).performClick();
		Intent mail = shadowOf(delete).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("たろう"));
		delete.findViewById(R.id.txt_policy).performClick();
		assertEquals(PolicyActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
		delete.findViewById(R.id.txt_delete).performClick();
		// Delete asks for confirmation; the positive button starts the delete, and idling the
		// looper lets posted work finish before isFinishing is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(delete.isFinishing());

		// A single remaining child named はなこ shows both that the edit was saved and that the
		// delete removed the second row rather than the first.
		List<Record> children = SickNoteDatabase.getInstance().getChildren();
		assertEquals(1, children.size());
		assertEquals("はなこ", children.get(0).nickname);
	}

	/** Fills nickname, birth date, sex (female), the first common illness and the third allergy. */
	private static void fill(ChildActivity child, String nickname) {
		((EditText) child.findViewById(R.id.edt_nickname)).setText(nickname);
		// Opens the date dialog and sets 2024, 4, 10 on it; DatePickerDialog months are
		// zero-based, so 4 is May.
		child.findViewById(R.id.txt_dob).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2024, 4, 10);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		child.findViewById(R.id.txt_sex).performClick();
		// Item 1 is the second entry of the sex list, the one the first test reads back as sex 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		box(child, R.id.tbl_common_sick, 0).performClick();
		box(child, R.id.tbl_allergy, 2).performClick();
	}

	/** The index-th check box of a CheckBoxTable (rows of boxes). */
	private static CheckBox box(Activity activity, int table, int index) {
		// Collects check boxes across all rows in reading order and skips any other view in a row,
		// so index counts boxes only; an index past the last box throws IndexOutOfBoundsException.
		List<View> boxes = new ArrayList<>();
		ViewGroup rows = (ViewGroup) activity.findViewById(table);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (row.getChildAt(c) instanceof CheckBox) {
					boxes.add(row.getChildAt(c));
				}
			}
		}
		return (CheckBox) boxes.get(index);
	}

	/** The gallery, then the crop screen: both are other apps, answered here with a small image file. */
	private static void pickPhoto(ChildActivity child) throws Exception {
		// Maps jpg to image/jpeg and grants storage read permission before the photo is chosen, so
		// the picked file's type can be looked up and reading it is allowed.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
		shadowOf(child.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		child.findViewById(R.id.img_child).performClick();
		// The second item of the photo dialog leads to the gallery request read on the next line.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult gallery = shadowOf(child).getNextStartedActivityForResult();
		File picked = new File(child.getFilesDir(), "picked.jpg");
		writeImage(Uri.fromFile(picked));
		// Runs AsyncTask work inline while the gallery result is handled, so that work completes
		// before the crop request is looked up; reset in finally restores the executor even if
		// receiveResult throws.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			shadowOf(child).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			ShadowLooper.idleMainLooper();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		IntentForResult crop = shadowOf(child).getNextStartedActivityForResult();
		// The crop request names its output file in the "output" extra; an image is written there
		// before RESULT_OK, answering for the crop app.
		writeImage((Uri) crop.intent.getParcelableExtra("output"));
		shadowOf(child).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	private static void writeImage(Uri uri) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(uri.getPath()))) {
			// An 8x8 ARGB_8888 bitmap saved as JPEG at quality 90 gives a small readable image;
			// the path comes from uri.getPath(), so uri must be a file Uri.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
