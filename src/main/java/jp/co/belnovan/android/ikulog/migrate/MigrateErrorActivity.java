/*
 * Displays the migration error message for the code passed in the KEY_ERROR_CODE extra, with the
 * text taken from MigrateTask.getErrorMessage, and finishes on OK. After the first layout pass it
 * caps the width of the layout view at dialog_max_width.
 */
package jp.co.belnovan.android.ikulog.migrate;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.l;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;

public class MigrateErrorActivity extends l {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_error);

        // -1 is used when the extra is missing. MigrateReceiver also forwards -1 when its own
        // intent lacks the code.
        int errorNo = getIntent().getIntExtra("KEY_ERROR_CODE", -1);
        String message = MigrateTask.getErrorMessage(getApplicationContext(), errorNo);
        ((TextView) findViewById(R.id.message)).setText(message);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final View view = findViewById(R.id.layout);
        // Width is checked after layout because the measured width is not known before measuring.
        // The listener removes itself, so the cap is applied once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int maxWidth = getResources().getDimensionPixelSize(R.dimen.dialog_max_width);
                if (view.getMeasuredWidth() > maxWidth) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = maxWidth;
                    view.setLayoutParams(lp);
                }

                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // older-named method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }
}
