/*
 * Shows one of two HTML text resources selected by the "TYPE" extra, rendering the markup into a
 * TextView, and closes on the cancel button.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import jp.co.belnovan.android.ikulog.R;

/**
 * ポリシーと法務
 */
public class PolicyActivity extends ImagePickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        // A missing extra defaults to 0, so the policy text is shown; any other value selects the
        // data-privacy text.
        int mode = getIntent().getIntExtra("TYPE", 0);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String value;
        if (mode == 0) {
            ((TextView)findViewById(R.id.txt_title)).setText(R.string.policy);
            value = getResources().getString(R.string.policy_text);
        } else {
            ((TextView)findViewById(R.id.txt_title)).setText(R.string.title_data);
            value = getResources().getString(R.string.data_privacy);
        }
        TextView valueText =  (TextView)findViewById(R.id.txt_policy);
        // The resource text is parsed as HTML, so its tags appear as formatting instead of literal
        // markup.
        Spanned sp = Html.fromHtml(value);
        valueText.setText(sp);
    }
}
