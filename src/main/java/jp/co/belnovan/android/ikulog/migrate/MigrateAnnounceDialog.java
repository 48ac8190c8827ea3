/*
 * Shows the migration announcement as a transparent full-screen dialog and reports the user's
 * choice back as a result code. The OK button sends RESULT_OK. The cancel button opens a
 * ConfirmDialogFragment given this fragment and request code 1001; a RESULT_OK answer there
 * arrives in a(...) and is forwarded as -999. Cancelling this dialog reports RESULT_CANCELED.
 * sendResult delivers each code through s.a, or, when s is null, through a one-shot PendingIntent
 * created from f().
 */
package jp.co.belnovan.android.ikulog.migrate;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.BaseFragment;
import jp.co.belnovan.android.ikulog.ui.ConfirmDialogFragment;

public final class MigrateAnnounceDialog extends BaseFragment {


	/**
	 * 呼び出し元へ結果コードを返す
	 */
    private boolean sendResult(int aResultCode) {
        // Returns false only when the PendingIntent was cancelled, after showing a short failure
        // toast; the callers then skip a(false).
        Intent intent = new Intent();
        if (s != null) {
            s.a(u, aResultCode, intent);
        } else {
            PendingIntent pending = f().createPendingResult(u,
                    intent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pending.send(aResultCode);
            } catch (PendingIntent.CanceledException e) {
                Toast.makeText(f(), "失敗しました。", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public static MigrateAnnounceDialog newInstance() {
    	MigrateAnnounceDialog instance = new MigrateAnnounceDialog();
        instance.a((j) null, 1);
        return instance;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK under request code 1001 leads to -999 being sent; any other answer
            // leaves this dialog as it is.
            case 1001: // 確認ダイアログ
			{
            	if (resultCode == Activity.RESULT_OK) {
					if (sendResult(-999)) {
						// a(false) is skipped when sending the result failed.
						a(false);
					}
                }
                break;
            }
        }
    }
    
    
    @Override
    public Dialog c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        
        Dialog dialog  = new Dialog(f(), R.style.Theme_Dialog_Transparent);
        LayoutInflater inflater = LayoutInflater.from(f());
        View content = inflater.inflate(R.layout.dialog_migrate_announce, null);

        content.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sendResult(Activity.RESULT_OK)) {
					a(false);
				}
			}
		});
        
        // キャンセル前に確認ダイアログを表示する
        content.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new confirmation dialog is created only when C.a returns null for the same tag
				// it is then shown with.
				if (C.a("DLG_TAG_COMFIRM") == null) {
					ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
					confirmDialog.a(MigrateAnnounceDialog.this,
							1001);
					Bundle args = new Bundle();
					// The confirmation dialog's layout id goes into its arguments bundle under
					// ARG_LAYOUT_ID.
					args.putInt("ARG_LAYOUT_ID", R.layout.dialog_migrate_confirm);
					confirmDialog.f(args);
					confirmDialog.a(C, "DLG_TAG_COMFIRM");
				}
			}
		});

        dialog.setContentView(content);
        // The window gets a transparent background and full-size layout; d(...) later narrows the
        // inner layout view.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		
		// Width is 90% of the display width, capped at dialog_max_width. For example, a 1080 px
		// display gives 972 px, which is cut to the cap when the cap is smaller.
		int width = (int) (g().getDisplayMetrics().widthPixels * 0.9);
		int maxWidth = g().getDimensionPixelSize(R.dimen.dialog_max_width);
		if (width >= maxWidth) {
			width = maxWidth;
		}

		View layout = f.findViewById(R.id.layout);
		LayoutParams params = layout.getLayoutParams();
		params.width = width;
	}
    
    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
    	// The RESULT_CANCELED code goes out before the superclass handles the cancel.
    	sendResult(Activity.RESULT_CANCELED);
    	super.onCancel(dialog);
    }
}
