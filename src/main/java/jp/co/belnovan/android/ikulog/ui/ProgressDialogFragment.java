/*
 * Shows a spinner-only dialog that the user cannot dismiss. The view is inflated from
 * fragment_progress_dialog, with its indeterminate drawable tinted to colorAccent. The dialog from
 * the superclass gets no title and a transparent background, and it cannot be cancelled by touch
 * or by the Back and Search keys. newInstance attaches an empty bundle through f.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import jp.co.belnovan.android.ikulog.R;

/**
 * プログレス表示ダイアログ
 *
 */
public class ProgressDialogFragment extends i {
    /** ログ出力タグ */
    public static final String TAG = ProgressDialogFragment.class.getSimpleName();

    /**
     * コンストラクタ
     */
    public ProgressDialogFragment() {
    }

    /**
     * インスタンスを生成する
     *
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment newInstance() {
        final ProgressDialogFragment self = new ProgressDialogFragment();
        final Bundle bundle = new Bundle();
        self.f(bundle);
        return self;
    }

    @Override
    public final View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_progress_dialog, null, false);
        final ProgressBar progress = (ProgressBar) v.findViewById(R.id.progress);
        // SRC_IN keeps the drawable's shape and replaces its colour with the accent colour.
        progress.getIndeterminateDrawable().setColorFilter(e().getResources().getColor(R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);
        return v;
    }

    @Override
    public final Dialog c(final Bundle savedInstanceState) {
        final Dialog dialog = super.c(savedInstanceState);
        // Window features must be requested before the content is set, so this is done right after
        // the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent colour removes the dialog frame, so only the spinner shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new ProgressBackKeyListener(this));
        return dialog;
    }
}
