/*
 * Shows a full-screen transparent dialog listing seals from a Reading list with their icons,
 * checks the row whose sealId equals the given id, and reports the user's tap to an
 * OnChoiceListener. newInstance stores the list and id under KEY_ITEMS and KEY_CHECKED_ID; c reads
 * those keys, builds a SealChoiceAdapter and wires two handlers. A row tap reports the row
 * position, a tap on the surrounding layout reports -1, and both then call onDismiss. a(Activity)
 * chooses the listener and a() sets it to null, and nothing is reported while it is null.
 */
package jp.co.belnovan.android.ikulog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.i;
import android.support.v4.app.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.Reading;

/**
 * シール選択ダイアログ
 */
public final class SealChoiceDialog extends i {
    /** 選択肢のリスナー */
    OnChoiceListener listener;

    // リスト選択肢(引数:items、checkedId)
    private List<Reading> items;
    /**
     * A sealId, not a list index; -1 when the bundle had no KEY_CHECKED_ID.
     */
    private int checkedId;

    /**
     * To construct.
     * 
     * @param requestCode リクエストコード
     * @param items 選択リスト
     * @param checkedId 選択されている ID
     * @return 選択肢ダイアログ
     */
    public static SealChoiceDialog newInstance(int requestCode,
            List<Reading> items, int checkedId) {
        SealChoiceDialog frag = new SealChoiceDialog();
        frag.a((j) null, requestCode);

        // 必要なパラメータを設定します
        Bundle args = new Bundle();
        // The cast needs items to be a Serializable List implementation, or it throws
        // ClassCastException.
        args.putSerializable("KEY_ITEMS", (Serializable) items);
        // These key names must match those read in c and written in e.
        args.putInt("KEY_CHECKED_ID", checkedId);
        frag.f(args);

        return frag;
    }

    @Override
    public final void a() {
        // Both handlers test listener for null, so setting it to null here ends reporting to the
        // previous object.
        this.listener = null;
        super.a();
    }

    @Override
    public final void a(Activity activity) {
        super.a(activity);
        // s is tried first; only when it does not implement OnChoiceListener is activity used, and
        // if neither does, listener is left as it was.
        if (this.s != null
                && this.s instanceof OnChoiceListener) {
            this.listener = (OnChoiceListener) this.s;
        } else if (activity != null
                && activity instanceof OnChoiceListener) {
            this.listener = (OnChoiceListener) activity;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Dialog c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Saved state wins so a recreated dialog shows what e stored; without it the same keys
        // come from r_2.
        if (savedInstanceState == null) {
            savedInstanceState = this.r_2;
        }

        // 設定値取得
        this.items = (List<Reading>) savedInstanceState.getSerializable("KEY_ITEMS");
        // The -1 default leaves every row unchecked unless a seal's id is -1.
        this.checkedId = savedInstanceState.getInt(
                "KEY_CHECKED_ID", -1);

        final Dialog dialog = new Dialog(f(), R.style.Theme_Dialog_Transparent);

        // レイアウトを作成
        final View root =
                LayoutInflater.from(f()).inflate(R.layout.dialog_seal_widget_choice,
                        null);

        ((TextView) root.findViewById(R.id.title)).setText("シールを選択");

        // Attached to root below: a tap outside the list rows reports -1, the value
        // OnChoiceListener uses for clearing the choice.
        final OnClickListener closeListener = new OnClickListener() {

            @Override
            public final void onClick(View v) {
                Dialog d = f;
                if (listener != null) {
                    listener.onChoiceSelected(u, -1);
                }
                onDismiss(d);
            }
        };

        // シールリスト
        final SealChoiceAdapter adapterType =
                new SealChoiceAdapter(f(), this.items, this.checkedId);

        // Index of the first matching sealId: sealIds 2, 5, 11 with checkedId 11 give 2; -1 when
        // none match.
        int checkedTypeId = adapterType.getCheckedPosition();

        final ListView listView = (ListView) root.findViewById(R.id.list);
        listView.setAdapter(adapterType);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Dialog d = f;
                if (listener != null) {
                    // position indexes items in list order; the receiver needs the same list to
                    // turn it into a sealId.
                    listener.onChoiceSelected(u, position);
                }
                onDismiss(d);
            }
        });

        // Scrolls to the checked seal only when one was found, so an unknown id leaves the list at
        // its top.
        if (checkedTypeId != -1) {
            listView.setSelection(checkedTypeId);
        }

        // ダイアログレイアウトのOnClickリスナーを設定
        root.setOnClickListener(closeListener);

        // ダイアログレイアウト設定
        dialog.setContentView(root);

        // The transparent background and MATCH_PARENT window size make root cover the screen, so
        // outside taps reach closeListener.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        return dialog;
    }

    // 画面サイズ対策
    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // 90% of the screen width, limited to dialog_max_width: 720 px gives 648, kept as is when
        // the cap is larger.
        int width = (int) (g().getDisplayMetrics().widthPixels * 0.9);
        final int maxWidth = g().getDimensionPixelSize(
                R.dimen.dialog_max_width);
        if (width >= maxWidth) {
            width = maxWidth;
        }
        final View root = f.findViewById(R.id.layout);
        LayoutParams layout = root.getLayoutParams();
        layout.width = width;
    }

    @Override
    public final void e(Bundle outState) {
        // 再生成に備えてアイテムと選択IDを保存
        outState.putSerializable("KEY_ITEMS", (Serializable) this.items);
        // Stores both values under the keys c reads so the list and checked id survive recreation.
        outState.putInt("KEY_CHECKED_ID", this.checkedId);
        super.e(outState);
    }
}
