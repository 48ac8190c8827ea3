/*
 * Drives CropImageView with touch events on a 400 by 200 bitmap laid out in a 200 by 100 view, so
 * view coordinates are half the bitmap's. Dragging the lower-right knob shrinks the frame. A tap
 * on its middle fires the save callback, which hands setCallbacks the target file. The write
 * finishes asynchronously, so the test idles the main looper until the events arrive. A tap on the
 * upper-right corner cancels, and a write into a missing folder reports failure.
 */
package jp.co.belnovan.android.ikulog.util.cropimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jp.co.belnovan.android.ikulog.util.cropimage.callback.CancelCallback;
import jp.co.belnovan.android.ikulog.util.cropimage.callback.ResultCallback;
import jp.co.belnovan.android.ikulog.util.cropimage.callback.SaveCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screenshot crop: knobs move the frame, the shutter saves that part as JPEG, close cancels. */
@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    /**
     * Callback names in the order they fire, compared as a whole sequence.
     */
    private final List<String> events = new ArrayList<>();
    private CropImageView view;

    @Before
    public void setUp() {
        view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // A 200 by 100 layout fits the 400 by 200 image at a scale of one half.
        view.layout(0, 0, 200, 100); // the image is shown at half size
        view.setCropMode(CropMode.FREE);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void shutterSavesTheFramedPartOfTheBitmapAsJpeg() throws Exception {
        final File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "share/image.jpg");
        out.getParentFile().mkdirs();
        view.saveCallback = new SaveCallback() {
            public void onSave() {
                events.add("save");
                view.setCallbacks(() -> events.add("idle"), new ResultCallback() {
                    public void onSuccess(Uri uri) { events.add("success " + uri.getPath()); }
                    public void onFailure() { events.add("failure"); }
                }, Uri.fromFile(out));
            }
            public void onFinish() { events.add("finish"); }
        };
        // drag the lower-right knob to the middle of the view: the frame covers the upper-left quarter
        touch(MotionEvent.ACTION_DOWN, 200, 100);
        // The drag passes through a middle point before stopping at 100, 50, so the frame becomes
        // 100 by 50 in the view, which is 200 by 100 bitmap pixels.
        touch(MotionEvent.ACTION_MOVE, 150, 75);
        touch(MotionEvent.ACTION_MOVE, 100, 50);
        touch(MotionEvent.ACTION_UP, 100, 50);
        tap(50, 25); // the shutter sits in the middle of the frame

        long end = System.currentTimeMillis() + 10000;
        // Sleeps and idles until four events arrive or ten seconds pass, so a lost callback fails
        // the assertion instead of hanging.
        while (events.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The order is save, then the idle callback given to setCallbacks, then finish, then
        // success with the target path.
        assertArrayEquals(new String[] {"save", "idle", "finish", "success " + out.getPath()}, events.toArray());
        BufferedImage jpeg = ImageIO.read(out);
        // The saved JPEG is the upper-left quarter at full bitmap resolution.
        assertEquals(200, jpeg.getWidth());
        assertEquals(100, jpeg.getHeight());
    }

    @Test
    public void closeKnobCancelsAndAFailedWriteIsReported() throws Exception {
        view.cancelCallback = new CancelCallback() {
            public void onCancel() { events.add("cancel"); }
            public void onFinish() { events.add("finish"); }
        };
        tap(190, 10); // upper-right corner of the frame
        // Cancel comes before finish.
        assertArrayEquals(new String[] {"cancel", "finish"}, events.toArray());

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing");
        // A null first callback is accepted here. The folder is never created, so writing
        // image.jpg fails and onFailure is called.
        view.setCallbacks(null, new ResultCallback() {
            public void onSuccess(Uri uri) { events.add("success"); }
            public void onFailure() { events.add("failure"); }
        }, Uri.fromFile(new File(dir, "image.jpg")));
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.contains("failure"));
    }
}
