/*
 * Builds its layout in code: a scrolling TextView shows the privacy_statement string with 16 dp of
 * padding. The padding is converted to pixels by the screen density, so a density of 2.0 gives 32
 * px.
 */
package com.mobile.myeye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.myeye.R;

/**
 * Shows the app's privacy statement, a text resource.
 */
public class PrivacyStatementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.privacy_statement);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
