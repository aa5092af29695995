/*
 * Shows one local image: it decodes the file at the path from the intent into the view, and the
 * back button finishes.
 */
package com.mobile.myeye.mainpage.localmedia.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.mobile.myeye.R;

/**
 * Shows one image file, named by the extra "iamgePath".
 */
public class LocalImageShowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        // The key is spelled "iamgePath" and must match the sender's key, as LocalMediaFragment's
        // is.
        String path = getIntent().getStringExtra("iamgePath");
        ImageView iv = findViewById(R.id.iv_show_image);
        if (path != null) {
            // Decoded at full size; without the extra, the image stays empty.
            iv.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        findViewById(R.id.iv_show_image_back).setOnClickListener(v -> finish());
    }
}
