/*
 * Checks the header's crop flow. The crop button shows CropImageView; a tap on its corner closes
 * it, and a drag on the lower-right knob resizes the frame. A tap inside the frame saves a cropped
 * image to share/image.jpg under the files directory. The share dialog's button then sends it
 * through a content URI whose provider reports the file's size. Saving finishes asynchronously, so
 * the test polls the looper until the share dialog appears before reading the file.
 */
package jp.co.belnovan.android.ikulog.ui;

import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.home;
import static jp.co.belnovan.android.ikulog.ui.HomeSealTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.belnovan.android.ikulog.App;
import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.cropimage.CropImageView;

/** Job 21: the header's crop button, the crop view's knobs and shutter, and sharing the saved image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ScreenshotShareTest {

	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A single-pointer event at view coordinates, with down time and event time both now.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	private static CropImageView openCrop(MainActivity main) {
		home(main).getView().findViewById(R.id.btn_crop_image).performClick();
		CropImageView crop = (CropImageView) main.findViewById(R.id.cropImageView);
		assertEquals(View.VISIBLE, crop.getVisibility());
		// Idling lets the shown view finish any posted work before the caller reads its size.
		ShadowLooper.idleMainLooper();
		return crop;
	}

	@Test
	public void cropSaveAndShareTheScreen() throws Exception {
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
		MainActivity main = startHome();
		CropImageView crop = openCrop(main);
		int w = crop.getWidth(), h = crop.getHeight();
		File shot = new File(main.getFilesDir(), "share/image.jpg");

		// close cancels: nothing is saved
		touch(crop, MotionEvent.ACTION_DOWN, w, 0);
		touch(crop, MotionEvent.ACTION_UP, w, 0);
		assertEquals(View.GONE, crop.getVisibility());
		assertFalse(shot.exists());

		// the lower-right knob halves the frame, then the shutter in its middle saves it
		crop = openCrop(main);
		// Dragging the knob from (w, h) to (w/2, h/2) halves the frame, so its middle is (w/4,
		// h/4), where the tap below lands on the shutter.
		touch(crop, MotionEvent.ACTION_DOWN, w, h);
		touch(crop, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
		touch(crop, MotionEvent.ACTION_UP, w / 2f, h / 2f);
		touch(crop, MotionEvent.ACTION_DOWN, w / 4f, h / 4f);
		touch(crop, MotionEvent.ACTION_UP, w / 4f, h / 4f);
		assertEquals(View.GONE, crop.getVisibility());
		// Waits up to 500 * 20 ms, about 10 seconds, for a dialog holding btn_share, idling the
		// main looper each round so posted results run.
		for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_share) != null); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertNull(main.b().a("ProgressDialog"));
		BufferedImage saved = ImageIO.read(shot);
		// The saved width must be half the content view's width, within 1 pixel for rounding.
		assertEquals(main.findViewById(android.R.id.content).getWidth() / 2, saved.getWidth(), 1);

		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.btn_share).performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://jp.co.belnovan.android.ikulog/files/share/image.jpg", uri.toString());
		assertEquals("image/jpeg", sent.getType());
		// try-with-resources closes the cursor; the provider's SIZE column must equal the file's
		// length on disk.
		try (Cursor c = main.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(shot.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
		}
		// The share dialog is expected to close once its button is tapped.
		assertFalse(share.isShowing());
	}
}
