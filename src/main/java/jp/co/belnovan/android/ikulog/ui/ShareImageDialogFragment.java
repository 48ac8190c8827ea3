/*
 * Builds a custom dialog that cannot be cancelled, showing the image named by
 * f().getIntent().getData(), with share and cancel buttons wired to ShareClickListener and
 * CancelClickListener. The bitmap is decoded at a size capped by the display's larger side, by
 * 2048 and by the maximum texture size. It is then rotated with a matrix built from the image's
 * rotation degree. Decode failures, including OutOfMemoryError, are printed and leave the image
 * view empty, while the buttons still work.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.i;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.util.cropimage.image.ImageUtils;

/**
 * 画像編集完了後の確認
 *
 */
public class ShareImageDialogFragment extends i {
    /** ImageView*/
    private ImageView resultImage;

    /** ログ出力タグ */
    public static final String TAG = ShareImageDialogFragment.class.getSimpleName();

    /**
     * コンストラクタ
     */
    public ShareImageDialogFragment() {
    }

    @Override
    public final Dialog c(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(f());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_share);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With cancelling turned off and ShareBackKeyListener attached, neither outside touches
        // nor the Back and Search keys close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new ShareBackKeyListener(this));

        resultImage = (ImageView) dialog.findViewById(R.id.result_image);

        // インテントの画像から、IMAGEVIEWにBITMAPを生成
        final Uri uri = f().getIntent().getData();
        final Context context = e();
        final ImageView imageView = resultImage;
        final Uri fileUri = uri;

        // 表示用のBitmapを生成
        final DisplayMetrics metrics = new DisplayMetrics();
        f().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080×1920 display gives min(1920, 2048) = 1920. The next lines lower this
        // further if getMaxTextureSize is smaller.
        final int size = Math.min(Math.max(metrics.widthPixels, metrics.heightPixels), 2048);
        final int degree = ImageUtils.getRotationDegree(context, fileUri);
        int max = ImageUtils.getMaxTextureSize();

        max = Math.min(size, max);

        try {
            final Bitmap image = ImageUtils.decodeBitmap(context, fileUri, max);
            final Matrix matrix = ImageUtils.getRotationMatrix(degree);
            // The matrix only affects drawing when the ImageView's scale type is MATRIX.
            imageView.setImageMatrix(matrix);
            imageView.setImageBitmap(image);
            imageView.setBackgroundResource(R.drawable.bk_share_image_line);
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        ((Button) dialog.findViewById(R.id.btn_share)).setOnClickListener(new ShareClickListener(this));

        ((Button) dialog.findViewById(R.id.btn_share_cancel)).setOnClickListener(new CancelClickListener(this));

        return dialog;
    }

    @Override
    public final void d() {
        super.d();
    }
}
