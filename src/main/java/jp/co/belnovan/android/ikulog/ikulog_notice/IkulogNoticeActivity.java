/*
 * Shows all notices in a list, with a back button, and opens a notice's link when its row is
 * tapped. On creation it stores the highest notice id under two preference keys through
 * NoticeManager.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;

public class IkulogNoticeActivity extends ImagePickerActivity {
    /**
     * Shared with NoticeItemClickListener, which reads the tapped notice from this list by
     * position.
     */
    List<Notice> notices;

    @Override
    protected final String getScreenName() {
        return "お知らせ一覧画面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikulog_notice);

        findViewById(R.id.btn_cancel).setOnClickListener(new BackClickListener(this));

        notices = NoticeManager.getNoticeList(this);
        NoticeAdapter adapter = new NoticeAdapter(this, notices);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NoticeItemClickListener(this));

        // -1 means no notices. With ids 3, 7 and 5, maxId becomes 7. An empty list leaves both
        // stored values unchanged.
        int maxId = -1;
        for (Notice notice : notices) {
            maxId = notice.id > maxId ? notice.id : maxId;
        }
        if (maxId != -1) {
            NoticeManager.putPreferenceInt(this, "DISPlAY_ID", maxId);
            NoticeManager.putPreferenceInt(this, "POP_ID", maxId);
        }
    }
}
