/*
 * Exercises the photo menu on a seal's detail screen: the camera path through capture, crop and
 * save, then preview and delete, and the gallery path's storage-permission prompts. openSeal
 * records a seal on its first call in a test, keeping main, and each call stores a new detail
 * intent in the shared open field. save uses that field to hand the detail's result back to main.
 * The camera and crop apps are played by writing an image to the output URI their intents name and
 * dispatching RESULT_OK. The permission screen is played by dispatching its reply under the
 * platform's request-permissions tag.
 */
package jp.co.belnovan.android.ikulog.ui;

import static jp.co.belnovan.android.ikulog.ui.HomeMemoTest.writeImage;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.drag;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.pagerSeal;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.recorded;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.row;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.seals;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.SealResources;

/** Job 22 on a seal's photo: camera, crop, preview and delete; and the gallery's storage-permission flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview decodes the photo file (ImageView.setImageURI)
public class ImagePickTest {

	/**
	 * Set by the first openSeal in each test; JUnit builds a new instance per test method, so each
	 * test starts its own home screen.
	 */
	private MainActivity main;
	/**
	 * Holds the intent of the most recently opened detail screen; save assumes it belongs to the
	 * screen being saved.
	 */
	private IntentForResult open;

	/** Records a sleep seal at 9:00 and opens its detail screen. */
	private SealDetailActivity openSeal() throws Exception {
		// 9 * cells is the row for 9:00 under the current period, following the mapping
		// HomeTimelineTest checks.
		int cells = HomeFragment.cellsPerHour;
		// Only the first call records the seal; later calls reopen the same recorded seal.
		if (main == null) {
			main = startHome();
			drag(main, pagerSeal(main, 4), row(main, 9 * cells));
		}
		recorded(main, 9 * cells).findViewById(R.id.bt_seal).performClick();
		open = shadowOf(main).getNextStartedActivityForResult();
		return Robolectric.buildActivity(SealDetailActivity.class, open.intent).setup().get();
	}

	private void save(SealDetailActivity detail) {
		detail.findViewById(R.id.btn_save).performClick();
		assertTrue(detail.isFinishing());
		// Hands back only the result code, with null data, under the original detail intent.
		shadowOf(main).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
	}

	private static void menu(Activity detail, int item) {
		detail.findViewById(R.id.img_photo).performClick();
		// The item positions these tests use are 0 for camera, 1 for gallery, 2 for preview and 3
		// for delete.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * The device's media scanner, which the system asks (Intent.migrateExtraStreamToClipData) to scan a
	 * camera output file; here it hands back the file's own URI, which the camera then writes.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			// Handing back the path's own file URI keeps the capture output a plain file that the
			// test can write itself.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void cameraPhotoIsCroppedSavedPreviewedAndDeleted() throws Exception {
		// Robolectric's MIME map has no entries unless one is added, so jpg is mapped here.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
		// Registering under MediaStore's authority routes the scan call made while the capture
		// intent is prepared to MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		SealDetailActivity detail = openSeal();
		// The id is read before editing so that the image's presence can be checked after each
		// save.
		int id = seals().get(0).getId();
		menu(detail, 0);
		IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The test writes the photo itself into the file named by EXTRA_OUTPUT, standing in for
		// the camera.
		writeImage(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Running AsyncTask work inline on the calling thread, then idling the main looper, lets
		// the camera result's processing finish and start the crop. The reset in finally restores
		// the executor even if something throws.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
			ShadowLooper.idleMainLooper();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop's output file is written the same way before RESULT_OK is returned.
		writeImage(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, null);
		save(detail);
		// The image is looked up by seal id only after save has returned the result to main.
		assertTrue(SealResources.hasSealImage(id));

		// the stored photo: preview, then delete
		detail = openSeal();
		menu(detail, 2);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing());
		// A non-null drawable shows the stored photo file was decoded into the preview.
		assertNotNull(((ImageView) preview.findViewById(R.id.img_photo)).getDrawable());
		preview.dismiss();
		menu(detail, 3);
		save(detail);
		// Checked after save, once the delete chosen from the menu has been passed back to main.
		assertFalse(SealResources.hasSealImage(id));
	}

	/** The OK of the app's confirm dialog on top, answered through its pending result. */
	private static void confirm() {
		// Idling first lets the dialog posted by the previous step show; idling after runs the
		// click's handlers.
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The system's answer to the permission request, as the permission screen hands it back. */
	private static void answer(Activity detail, int result) {
		// The names and results arrays are parallel, one permission with one result.
		Intent data = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.READ_EXTERNAL_STORAGE})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
		// The activity routes a result sent under this tag to its permission callback; the request
		// code is the one it last asked with.
		shadowOf(detail).internalCallDispatchActivityResult("@android:requestPermissions:",
				shadowOf(detail).getLastRequestedPermission().requestCode, Activity.RESULT_OK, data);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void galleryAsksForStoragePermissionThenSettings() throws Exception {
		SealDetailActivity detail = openSeal();

		// explained (103), asked (104) and granted: the gallery opens
		menu(detail, 1);
		confirm();
		assertEquals(104, shadowOf(detail).getLastRequestedPermission().requestCode);
		answer(detail, PackageManager.PERMISSION_GRANTED);
		// 100 is the request code of the gallery picker started once permission is granted.
		assertEquals(100, shadowOf(detail).getNextStartedActivityForResult().requestCode);

		// refused for good: the settings dialog (105), then the app's settings page
		menu(detail, 1);
		confirm();
		answer(detail, PackageManager.PERMISSION_DENIED);
		// After a denial, this second confirm presses the positive button of the settings dialog.
		confirm();
		// The settings page is started without a result, so it is read with
		// getNextStartedActivity.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());

		// refused with the settings dialog's cancel: only a hint
		menu(detail, 1);
		confirm();
		answer(detail, PackageManager.PERMISSION_DENIED);
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		// In the settings dialog the neutral button is the cancel.
		settings.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(detail.getString(R.string.need_external_strage_permission), ShadowToast.getTextOfLatestToast());

		// interrupted: the system hands back no result, and the screen stays
		menu(detail, 1);
		confirm();
		// RESULT_CANCELED with null data stands for an interrupted request; only that the screen
		// stays open is checked.
		shadowOf(detail).internalCallDispatchActivityResult("@android:requestPermissions:", 104, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();
		assertFalse(detail.isFinishing());
	}
}
