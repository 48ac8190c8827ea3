/*
 * Shows a bitmap scaled to fit and centred, with a crop frame kept in view coordinates over it.
 * onDraw and onTouchEvent each call layoutFrame first, which recomputes the image rectangle and
 * seeds the frame with the whole image whenever it is null; setImageBitmap, reset and size changes
 * all null it. A touch-down picks a knob or the frame body, moves drag that target by the change
 * since the previous event, and a release on the same knob fires the cancel or save callback.
 * setCallbacks maps the frame back to source pixels and writes the crop off the UI thread.
 */
package jp.co.belnovan.android.ikulog.util.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.belnovan.android.ikulog.util.cropimage.callback.CancelCallback;
import jp.co.belnovan.android.ikulog.util.cropimage.callback.IdleCallback;
import jp.co.belnovan.android.ikulog.util.cropimage.callback.ResultCallback;
import jp.co.belnovan.android.ikulog.util.cropimage.callback.SaveCallback;

/**
 * 画像の上に切り抜き枠を出すビュー。枠の左上・左下・右下のノブで角を動かし、枠の中を
 * ドラッグすると枠ごと動く。右上のノブ (閉じる) で cancelCallback、枠の中央のシャッターで
 * saveCallback を呼ぶ。保存は setCallbacks で枠の範囲を JPEG にして書き出す。
 */
public class CropImageView extends ImageView {

    /**
     * Knob bitmaps are assigned by the caller. A null knob is not drawn, but its corner still
     * responds to touches.
     */
    public Bitmap knobUpLeftBitmap;
    public Bitmap knobCloseBitmap;
    public Bitmap knobDownLeftBitmap;
    public Bitmap knobDownRightBitmap;
    public Bitmap shutterBitmap;
    public SaveCallback saveCallback;
    public CancelCallback cancelCallback;

    /**
     * Touch targets recorded at ACTION_DOWN in touched.
     */
    private static final int NONE = 0, UP_LEFT = 1, DOWN_LEFT = 2, DOWN_RIGHT = 3, MOVE = 4, CLOSE = 5, SHUTTER = 6;

    private CropMode cropMode = CropMode.FREE;
    private Bitmap source;
    /** 画像を表示している範囲 (ビュー座標)。 */
    private final RectF imageRect = new RectF();
    /** 切り抜き枠 (ビュー座標)。null なら画像全体から始める。 */
    private RectF frame;
    private int touched = NONE;
    private float lastX, lastY;
    private final float knobRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CropImageView(final Context context) {
        this(context, null);
    }

    public CropImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // 24 dp in pixels. It sets the hit area around each knob, the border width (one eighth)
        // and the minimum frame size (twice the radius).
        knobRadius = 24 * context.getResources().getDisplayMetrics().density;
    }

    /** 画面の描画キャッシュは後で描き直されたり捨てられたりするので、複製を持つ。 */
    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // The copy is ARGB_8888 and immutable. A null bitmap leaves source null, which makes
        // layoutFrame return false, so nothing is drawn or touchable.
        source = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        super.setImageBitmap(source);
        frame = null;
        invalidate();
    }

    public void setCropMode(final CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    /** 枠を画像全体に戻し、操作中の状態を消す。 */
    public void reset() {
        frame = null;
        touched = NONE;
        invalidate();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old frame was in the old view coordinates, so it is dropped and rebuilt on the next
        // layout.
        frame = null;
    }

    /** 画像の表示範囲を中央寄せで求め、枠がなければ画像全体にする。 */
    private boolean layoutFrame() {
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Fit-centre scaling. In a 1000×800 view, a 2000×1000 image gets min(0.5, 0.8) = 0.5, so
        // it occupies 1000×500 with imageRect (0, 150, 1000, 650).
        final float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
        final float w = source.getWidth() * scale, h = source.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (frame == null) {
            frame = new RectF(imageRect);
        }
        return true;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (!layoutFrame()) {
            return;
        }
        canvas.drawBitmap(source, null, imageRect, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four bands cover the image outside the frame with 60% black (alpha 0x99), so only the
        // frame area keeps full brightness.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(knobRadius / 8);
        canvas.drawRect(frame, paint);
        drawKnob(canvas, knobUpLeftBitmap, frame.left, frame.top);
        drawKnob(canvas, knobCloseBitmap, frame.right, frame.top);
        drawKnob(canvas, knobDownLeftBitmap, frame.left, frame.bottom);
        drawKnob(canvas, knobDownRightBitmap, frame.right, frame.bottom);
        drawKnob(canvas, shutterBitmap, frame.centerX(), frame.centerY());
    }

    private void drawKnob(final Canvas canvas, final Bitmap knob, final float x, final float y) {
        if (knob != null) {
            // Knobs are centred on their anchor point.
            canvas.drawBitmap(knob, x - knob.getWidth() / 2f, y - knob.getHeight() / 2f, null);
        }
    }

    private boolean near(final float x, final float y, final float kx, final float ky) {
        return Math.abs(x - kx) <= knobRadius && Math.abs(y - ky) <= knobRadius;
    }

    private int hit(final float x, final float y) {
        // The order sets priority. The corner and centre knobs win over MOVE inside the frame, and
        // the top-right corner is only a close button, not a resize handle.
        if (near(x, y, frame.right, frame.top)) return CLOSE;
        if (near(x, y, frame.left, frame.top)) return UP_LEFT;
        if (near(x, y, frame.left, frame.bottom)) return DOWN_LEFT;
        if (near(x, y, frame.right, frame.bottom)) return DOWN_RIGHT;
        if (near(x, y, frame.centerX(), frame.centerY())) return SHUTTER;
        return frame.contains(x, y) ? MOVE : NONE;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!layoutFrame()) {
            return false;
        }
        final float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the target chosen here is used. Later moves never re-pick it.
                touched = hit(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY are updated after every event, so each move applies only the
                // change since the previous event.
                drag(x - lastX, y - lastY);
                break;
            case MotionEvent.ACTION_UP:
                // A callback fires only when both press and release land on the same knob, so
                // dragging off a knob before lifting does nothing.
                if (touched == CLOSE && hit(x, y) == CLOSE && cancelCallback != null) {
                    cancelCallback.onCancel();
                    cancelCallback.onFinish();
                } else if (touched == SHUTTER && hit(x, y) == SHUTTER && saveCallback != null) {
                    saveCallback.onSave();
                }
                touched = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                touched = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** 触れている角 (または枠全体) を動かす。枠は画像の中に収め、ノブ2つ分より小さくしない。 */
    private void drag(final float dx, final float dy) {
        final float min = knobRadius * 2;
        switch (touched) {
            case UP_LEFT:
                // Each resize stops at the image edge and at the opposite edge minus min. When
                // those limits conflict, clamp returns lo.
                frame.left = clamp(frame.left + dx, imageRect.left, frame.right - min);
                frame.top = clamp(frame.top + dy, imageRect.top, frame.bottom - min);
                break;
            case DOWN_LEFT:
                frame.left = clamp(frame.left + dx, imageRect.left, frame.right - min);
                frame.bottom = clamp(frame.bottom + dy, frame.top + min, imageRect.bottom);
                break;
            case DOWN_RIGHT:
                frame.right = clamp(frame.right + dx, frame.left + min, imageRect.right);
                frame.bottom = clamp(frame.bottom + dy, frame.top + min, imageRect.bottom);
                break;
            case MOVE:
                // The offset is clamped so the whole frame stays inside imageRect. With frame.left
                // 10, imageRect.left 0 and dx −30, the frame moves by −10.
                frame.offset(clamp(dx, imageRect.left - frame.left, imageRect.right - frame.right),
                        clamp(dy, imageRect.top - frame.top, imageRect.bottom - frame.bottom));
                break;
        }
    }

    private static float clamp(final float v, final float lo, final float hi) {
        // Returns lo whenever lo exceeds hi.
        return Math.max(lo, Math.min(v, hi));
    }

    /**
     * 枠の範囲を元画像の画素で切り出し、JPEG にして output へ別スレッドで書く。書き終えると
     * UI スレッドで idle.onIdle()、saveCallback.onFinish()、result の onSuccess(output) か
     * onFailure() の順に呼ぶ。
     */
    public void setCallbacks(final IdleCallback idle, final ResultCallback result, final Uri output) {
        Bitmap cropped = null;
        if (layoutFrame()) {
            // Converts view coordinates back to source pixels. With scale 0.5, a frame edge 100 px
            // from the image's left becomes x = 200, and a 300 px frame width becomes w = 600,
            // capped at the pixels remaining to the right of x.
            final float scale = imageRect.width() / source.getWidth();
            final int x = Math.max(0, Math.round((frame.left - imageRect.left) / scale));
            final int y = Math.max(0, Math.round((frame.top - imageRect.top) / scale));
            final int w = Math.min(source.getWidth() - x, Math.round(frame.width() / scale));
            final int h = Math.min(source.getHeight() - y, Math.round(frame.height() / scale));
            // The crop is made synchronously on the calling thread from the current frame. Only
            // the JPEG write runs on the background thread.
            cropped = Bitmap.createBitmap(source, x, y, w, h);
        }
        final Bitmap image = cropped;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If layoutFrame failed, image is null, nothing is written and the result reports
                // failure.
                final boolean saved = image != null && write(image, output);
                // Callbacks are posted to the main looper, so listeners can touch views. result is
                // used without a null check, so it must be non-null.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (idle != null) {
                            idle.onIdle();
                        }
                        if (saveCallback != null) {
                            saveCallback.onFinish();
                        }
                        if (saved) {
                            result.onSuccess(output);
                        } else {
                            result.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean write(final Bitmap image, final Uri output) {
        // A file URI is written directly by path, and any other scheme goes through the
        // ContentResolver. Try-with-resources accepts a null resource and skips closing it.
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath())
                : getContext().getContentResolver().openOutputStream(output)) {
            // openOutputStream can return null, which counts as failure. JPEG quality is fixed at
            // 90.
            return out != null && image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
