/*
 * Collects dialog texts through fluent setters that resolve string resource ids with the held
 * context. show then packs them under the keys AlertDialogFragment reads and adds a new
 * AlertDialogFragment to a fragment transaction under the tag "acdialog". The only constructor
 * stores an activity and leaves fragment null, so the activity path is the one taken. requestCode
 * defaults to -1 and cancelable to true; both are public fields, set directly before show. items,
 * negativeLabel and params are never assigned in this class, so they stay null and
 * AlertDialogFragment leaves those parts out.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.j;
import android.support.v4.app.l;
import android.support.v4.app.x;

import jp.co.belnovan.android.ikulog.R;

/**
 * 確認ダイアログビルダー
 *
 */
public final class ConfirmDialogBuilder {
    /** Activityと(Fragmentのどちらか) */
    private final l activity;

    /** Activityと(Fragmentのどちらか) */
    private final j fragment;

    /** タイトル */
    private String title;

    /** メッセージ */
    private String message;

    /** 項目 */
    private String[] items;

    /** ボタン1 */
    private String positiveLabel;

    /** ボタン2 */
    private String negativeLabel;

    /** ボタン3 */
    private String cancelLabel;

    /** パラメータ */
    private Bundle params;

    /**
     * リクエストコード
     */
    public int requestCode = -1;

    /**
     * ダイアログのタグ
     */
    private String tag = "acdialog";

    /** キャンセル可能がtrue */
    public boolean cancelable = true;

    /**
     * コンストラクタ
     *
     * @param activity
     *            アクティビティ
     */
    public <A extends l> ConfirmDialogBuilder(
            final A activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /**
     * コンテキストの取得
     *
     * @return Context
     */
    private Context getContext() {
        // Uses the stored activity as the context when it is set, and falls back to fragment.f()
        // otherwise.
        return (activity == null) ? fragment.f() : activity;
    }

    /**
     * 確認
     *
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setConfirmTitle() {
        title = getContext().getString(R.string.confirm);
        return this;
    }

    /**
     * メッセージ
     *
     * @param message
     *            メッセージ
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setMessage(final int message) {
        // The argument is a string resource id resolved right away, so an invalid id fails here
        // rather than in show.
        this.message = getContext().getString(message);
        return this;
    }

    /**
     * 中止ラベル
     *
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setCancelLabel() {
        this.cancelLabel = getContext().getString(R.string.cancel);
        return this;
    }

    /**
     * ボタンラベル
     *
     * @param label
     *            ラベル
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setPositiveLabel(final int label) {
        this.positiveLabel = getContext().getString(label);
        return this;
    }

    /**
     * ダイアログを起動する
     */
    public void show() {
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putStringArray("items", items);
        bundle.putString("positive_label", positiveLabel);
        bundle.putString("negative_label", negativeLabel);
        bundle.putString("cancel_label", cancelLabel);
        // cancelable is always written, so the dialog gets the builder's value rather than the
        // false that a missing key would give.
        bundle.putBoolean("cancelable", cancelable);
        if (params != null) {
            bundle.putBundle("params", params);
        }

        final AlertDialogFragment dialog = new AlertDialogFragment();
        // The fragment, which is null when the builder was made from an activity, and requestCode
        // go to dialog.a before the bundle is attached with f.
        dialog.a(fragment, requestCode);
        dialog.f(bundle);

        // Takes the transaction from the fragment's h() when a fragment is held, otherwise from
        // the activity's b().
        final x transaction = (fragment != null) ? fragment.h().a() : activity.b()
                .a();
        transaction.a(dialog, tag);
        transaction.b();
    }
}
