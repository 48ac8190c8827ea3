/*
 * Shows a full-screen transparent dialog listing children from a Record list, checks the row whose
 * childId equals the given id, and reports the user's tap to an OnChoiceListener. newInstance
 * packs the list and id under KEY_ITEMS and KEY_CHECKED_ID; c reads those keys back, builds a
 * ChildChoiceAdapter and wires two handlers. A tap on a row reports its position and a tap on the
 * surrounding layout reports -1; both then call onDismiss. The listener is chosen in a(Activity)
 * and set to null in a(), and reports are skipped while it is null.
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
import jp.co.belnovan.android.ikulog.model.Record;

/**
 * 子供選択ダイアログ
 */
public final class ChildChoiceDialog extends i {

    /** 選択肢のリスナー */
    OnChoiceListener listener;

    // リスト選択肢(引数:items、checkedId)
    private List<Record> items;
    /**
     * Holds a childId, not a list position; it is -1 when the key was absent from the bundle.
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
    public static ChildChoiceDialog newInstance(int requestCode, List<Record> items, int checkedId) {
        ChildChoiceDialog frag = new ChildChoiceDialog();
        frag.a((j) null, requestCode);

        // 必要なパラメータを設定します
        Bundle args = new Bundle();
        // items must be a List type that also implements Serializable, or this cast throws
        // ClassCastException.
        args.putSerializable("KEY_ITEMS", (Serializable) items);
        // The same two keys are read in c and written again in e, so all three places must keep
        // the same names.
        args.putInt("KEY_CHECKED_ID", checkedId);
        frag.f(args);

        return frag;
    }

    @Override
    public final void a() {
        // The click handlers check listener for null, so clearing it here stops them from
        // reporting to the old object.
        this.listener = null;
        super.a();
    }

    @Override
    public final void a(Activity activity) {
        super.a(activity);
        // s is checked before activity, so when both implement OnChoiceListener the one in s
        // receives the reports; when neither does, listener keeps its previous value.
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

        // Saved state takes priority, so a recreated dialog uses the list and id written in e;
        // otherwise the same keys are read from r_2.
        if (savedInstanceState == null) {
            savedInstanceState = this.r_2;
        }

        // 設定値取得
        this.items = (List<Record>) savedInstanceState.getSerializable("KEY_ITEMS");
        // With the -1 default no row is checked unless some child has childId -1, and
        // getCheckedPosition returns -1.
        this.checkedId = savedInstanceState.getInt("KEY_CHECKED_ID", -1);

        final Dialog dialog = new Dialog(f(), R.style.Theme_Dialog_Transparent);

        // レイアウトを作成
        final View root =
                LayoutInflater.from(f()).inflate(R.layout.dialog_seal_widget_choice,
                        null);

        ((TextView) root.findViewById(R.id.title)).setText("こどもを選択");

        // This handler is attached to the root layout below; a tap there reports -1, which
        // OnChoiceListener defines as clearing the choice.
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

        // 子供リスト
        final ChildChoiceAdapter adapterType = new ChildChoiceAdapter(f(), this.items, this.checkedId);

        // First index whose childId equals checkedId: childIds 4, 7, 9 with checkedId 7 give 1. It
        // is used only to scroll the list.
        int checkedTypeId = adapterType.getCheckedPosition();

        final ListView listView = (ListView) root.findViewById(R.id.list);
        listView.setAdapter(adapterType);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Dialog d = f;
                if (listener != null) {
                    // position is the row index in items, not a childId, so the receiver must map
                    // it back through the same list order.
                    listener.onChoiceSelected(u, position);
                }
                onDismiss(d);
            }
        });

        // Scrolls the checked row into view; at -1 the list stays at its top.
        if (checkedTypeId != -1) {
            listView.setSelection(checkedTypeId);
        }

        // ダイアログレイアウトのOnClickリスナーを設定
        root.setOnClickListener(closeListener);

        // ダイアログレイアウト設定
        dialog.setContentView(root);

        // A transparent window background and a MATCH_PARENT window let the inflated layout fill
        // the screen, so taps beside the list reach root.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        return dialog;
    }

    // 画面サイズ対策
    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // The width is 90% of the screen, capped at dialog_max_width: a 1080 px screen gives 972,
        // and a 800 px cap lowers it to 800.
        int width = (int) (g().getDisplayMetrics().widthPixels * 0.9);
        final int maxWidth =
                g().getDimensionPixelSize(R.dimen.dialog_max_width);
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
        // Writes back both keys that c reads, so a later c with this bundle restores the same list
        // and checked id.
        outState.putInt("KEY_CHECKED_ID", this.checkedId);
        super.e(outState);
    }

}
