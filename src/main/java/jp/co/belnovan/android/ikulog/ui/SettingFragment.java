/*
 * Builds and maintains the settings screen. onCreateView inflates the layout, creates the helpers
 * it shares with the listeners (linker, prefs, inflater, rootView) and attaches one small listener
 * class to each row. Listeners that open other screens call startActivityForResult with fixed
 * request codes: 1 for children, 3 for backup detail, 4 for login and 7 for notices.
 * onActivityResult uses those codes to decide whether to rebuild the child list, refresh the
 * account and backup views, or update the notice badge. The timeline sharing row keeps its state
 * in the share pref and in a drawable-id tag on the toggle image, and onCreateView and
 * TimelineToggleListener both read and write that state.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeManager;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.BrowserLauncher;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;

public class SettingFragment extends ImageCropFragment {
    /**
     * Created in onCreateView and used by InquiryListener, WmSiteListener and SchedulerListener.
     * It stays null until then.
     */
    protected BrowserLauncher linker;
    /**
     * Kept so ShareListener can reach the timeline row through this reference.
     */
    View rootView;
    /**
     * Kept because populateChildList also runs from onActivityResult, after onCreateView's
     * inflater parameter has gone out of scope.
     */
    protected LayoutInflater inflater;

    /**
     * データストア
     */
    protected PrefsStore prefs = null;

    /**
     * Rebuilds the child rows from the database on every call; removeAllViews first keeps repeated
     * calls from stacking duplicate rows.
     */
    private void populateChildList(View rootView) {
        // removeAllViews also drops the add-child row, and the loop below rebuilds it.
        LinearLayout list_children = (LinearLayout) rootView.findViewById(R.id.list_child);
        list_children.removeAllViews();
        // Rows appear in the order the database returns the children.
        List<Record> children = SickNoteDatabase.getInstance().getChildren();

        for (Record record : children) {
            LinearLayout childLayout = (LinearLayout) inflater.inflate(
                    R.layout.sub_setting_addchild, null
            );
            ImageView img_child = (ImageView) childLayout.findViewById(R.id.img_child);
            // If no image file exists for the child, the row keeps the image its layout defines.
            if (ChildImageFiles.childImageExists(record.childId)) {
                img_child.setImageDrawable(null);
                // AppState.imgChildSize is passed as both width and height.
                Bitmap bmp = FileUtils.decodeSampledBitmap(ChildImageFiles.getChildImagePath(record.childId),
                        AppState.imgChildSize, AppState.imgChildSize);
                img_child.setImageBitmap(bmp);
            }
            TextView txt_nickname = (TextView) childLayout.findViewById(R.id.txt_nickname);
            txt_nickname.setText(record.nickname);
            // ChildItemListener reads this Record back to get the childId.
            childLayout.setTag(record);
            childLayout.setOnClickListener(new ChildItemListener(this));
            list_children.addView(childLayout);
        }

        // Add add_child item
        if (children.size() < 10) {
            TextView addChildLabel = (TextView) inflater.inflate(
                    R.layout.w_textview_select, null
            );
            addChildLabel.setText(R.string.add_child);
            addChildLabel.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_set_add, 0, R.drawable.arrow_next, 0
            );
            addChildLabel.setOnClickListener(new AddChildListener(this));
            list_children.addView(addChildLabel);
        }
    }

    /**
     * Refreshes login id, backup date, backup error and login/logout areas from prefs and
     * the database; prefs must already be set, so call only after onCreateView.
     */
    final void updateViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.txt_login_id)).setText(prefs.getWmu());
        // The backup date comes from the database's user info. When it is null, the text is
        // cleared instead of left stale.
        Calendar backupDateCal = SickNoteDatabase.getInstance().getUserInfo().getDate();
        if (backupDateCal != null) {
            ((TextView) rootView.findViewById(R.id.txt_backup_date)).setText(
                    CalendarUtils.formatDate(backupDateCal, "yyyy/MM/dd HH:mm")
            );
        } else {
            ((TextView) rootView.findViewById(R.id.txt_backup_date)).setText("");
        }
        // The failure flag is read straight from the SharedPreferences inside the store, and a
        // null store counts as not failed. When the flag is set, the error text replaces the date
        // row.
        if (prefs.prefs == null ? false : prefs.prefs.getBoolean("IS_BACKUP_FAILED", false)) {
            rootView.findViewById(R.id.ll_backup_date).setVisibility(View.GONE);
            rootView.findViewById(R.id.txt_backup_error).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_backup_date).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.txt_backup_error).setVisibility(View.GONE);
        }
        // A null token shows l_logout and hides l_login. After LogoutConfirmListener clears the
        // token, this branch runs.
        if (prefs.getAccessToken() == null) {
            rootView.findViewById(R.id.l_login).setVisibility(View.GONE);
            rootView.findViewById(R.id.l_logout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.l_login).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.l_logout).setVisibility(View.GONE);
        }

    }

    /**
     * Supplies the screen label that the ImageCropFragment base class asks for.
     */
    @Override
    protected final String getLogMessage() {
        return "設定画面";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view returned by the base class is discarded; this fragment returns its own inflated
        // layout.
        super.onCreateView(inflater,container,savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        
        // These three must be set before populateChildList and updateViews below, which read
        // inflater and prefs.
        this.inflater = inflater;
        linker = new BrowserLauncher(getActivity());
        prefs = new PrefsStore(getActivity());


        // Setup title
        ((TextView) rootView.findViewById(R.id.txt_title)).setText(R.string.setting);

        // Setup backup button
        rootView.findViewById(R.id.btn_backup).setOnClickListener(new BackupClickListener(this));

        // Setup logout button
        rootView.findViewById(R.id.txt_logout).setOnClickListener(new LogoutClickListener(this));

        // Setup backup detail
        rootView.findViewById(R.id.btn_backup_detail).setOnClickListener(
                new BackupDetailListener(this)
        );
        // Request code 4 from this listener makes onActivityResult refresh everything whatever the
        // result code.
        rootView.findViewById(R.id.btn_wm).setOnClickListener(new WmLoginListener(this));

        // Setup list of children
        populateChildList(rootView);

        // Setup select area
        rootView.findViewById(R.id.txt_change_area).setOnClickListener(new AreaSelectListener(this));


        // This local shadows the prefs field. The timeline listeners below keep this instance, not
        // the field.
        final PrefsStore prefs = new PrefsStore(getActivity());
        // The values set in this code are 0 (row locked), 15 and 30. For example, 30 shows
        // toggle_l and 15 shows toggle_r.
        final int period = prefs.getShare();
        final FrameLayout share = (FrameLayout) rootView.findViewById(R.id.timeline_select);
        // When the period is 0, the overlay stays as the layout defines and the checkbox is not
        // set here, so TimelineToggleListener ignores clicks until sharing checks it.
        if (period != 0){
            rootView.findViewById(R.id.timeline_desable).setVisibility(View.GONE);
            share.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            ((CheckBox) rootView.findViewById(R.id.share_check)).setChecked(true);
            share.setClickable(true);
            if (period == 30){
                ((ImageView) rootView.findViewById(R.id.timeline_toggle)).setImageResource(R.drawable.bt_setting_toggle_l);
                // The drawable id is stored as the tag so TimelineToggleListener can tell which
                // side is showing.
                rootView.findViewById(R.id.timeline_toggle).setTag(R.drawable.bt_setting_toggle_l);
            }else{
                ((ImageView) rootView.findViewById(R.id.timeline_toggle)).setImageResource(R.drawable.bt_setting_toggle_r);
                rootView.findViewById(R.id.timeline_toggle).setTag(R.drawable.bt_setting_toggle_r);
            }
        }

        // share is passed to ShareListener so it can unlock the same row after a share.
        share.setOnClickListener(new TimelineToggleListener(this, prefs));

        rootView.findViewById(R.id.share).setOnClickListener(new ShareListener(this, prefs, share));

        // The badge is shown only while NoticeManager reports an unshown notice, and request code
        // 7 checks again on return.
        boolean badgeFlg = NoticeManager.hasUnshownNotice(getActivity());
        rootView.findViewById(R.id.img_notice_badge).setVisibility(badgeFlg ? View.VISIBLE : View.GONE);

// Set Onclick Events
        rootView.findViewById(R.id.txt_notice).setOnClickListener(new NoticeListener(this));
        rootView.findViewById(R.id.txt_qa).setOnClickListener(new QaListener(this));
        rootView.findViewById(R.id.txt_policy).setOnClickListener(new PolicyListener(this));
        rootView.findViewById(R.id.txt_inquiry).setOnClickListener(new InquiryListener(this));
        rootView.findViewById(R.id.txt_wm_site).setOnClickListener(new WmSiteListener(this));
        rootView.findViewById(R.id.txt_about).setOnClickListener(new AboutListener(this));
        rootView.findViewById(R.id.txt_scheduler).setOnClickListener(new SchedulerListener(this));

        // Update info
        updateViews(rootView);

        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Adding or editing a child (code 1) rebuilds the list only on RESULT_OK, so a cancelled
        // edit leaves the rows as they were.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                populateChildList(getView());
            }
        }
        // Login (code 4) refreshes views and children even when the result is not RESULT_OK.
        if (requestCode == 4) {
            updateViews(getView());
            populateChildList(getView());
        }
        // Backup detail (code 3) is handled the same way as login.
        if (requestCode == 3) {
            updateViews(getView());
            populateChildList(getView());
        }
        // Request code 7 re-checks only the notice badge. Codes 2, 5, 6 and 8 have no branch here.
        if(requestCode == 7) {
            boolean badeFlg = NoticeManager.hasUnshownNotice(getActivity());
            getView().findViewById(R.id.img_notice_badge).setVisibility(badeFlg ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static, so it is shared across all instances, and onCreateView does not set it from the
     * stored period. TimelineToggleListener sets it to 2 when it saves 30 and to 4 when it saves
     * 15.
     */
    public static int timelinePeriod = 2;

}
