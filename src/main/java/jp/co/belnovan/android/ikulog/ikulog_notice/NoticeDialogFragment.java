/*
 * Builds the popup listing unread notices from NoticeManager, with close and show-all buttons and
 * a heading that gives their count. The same list object goes to the adapter and to
 * ItemClickListener, so a tapped position maps to the notice shown in that row.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;

public final class NoticeDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature must come before setContentView, which is why it is called first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background, so only the layout's own drawing is visible around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setContentView(R.layout.dialog_ikulog_notice);

        dialog.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
        dialog.findViewById(R.id.btn_list).setOnClickListener(new ListClickListener(this));

        List notices = NoticeManager.getUnreadNotices(getActivity());
        NoticeDialogAdapter adapter = new NoticeDialogAdapter(this, notices);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this, notices));

        // %s formats the int count as decimal text; with 2 unread notices the heading begins with
        // 2.
        String text = String.format("%s件のお知らせが届いています", notices.size());
        ((TextView)dialog.findViewById(R.id.txt_title)).setText(text);
        return dialog;
    }
}
