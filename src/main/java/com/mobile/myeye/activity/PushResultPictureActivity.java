/*
 * Parses the alarm message passed in the intent, then asks a CloudImageManager bound to the device
 * serial to fetch its picture. The bitmap is shown when the listener reports it. The screen closes
 * at once if the serial is missing or the message does not parse. The manager is kept in a field
 * because it is released in onDestroy.
 */
package com.mobile.myeye.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.mobile.myeye.R;
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.manager.CloudImageManager;

/**
 * Shows the picture of one alarm message (extras "current" id, "current_sn" device,
 * "infoJson" the message).
 */
public class PushResultPictureActivity extends Activity {
    private CloudImageManager mImageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        findViewById(R.id.iv_show_image_back).setOnClickListener(v -> finish());
        AlarmInfo info = new AlarmInfo();
        String sn = getIntent().getStringExtra("current_sn");
        if (sn == null || !info.onParse(getIntent().getStringExtra("infoJson"))) {
            finish();
            return;
        }
        ImageView iv = findViewById(R.id.iv_show_image);
        mImageManager = new CloudImageManager(sn);
        mImageManager.downloadImage(info, 2, 0, 0, new CloudImageManager.OnCloudImageListener() {
            @Override
            public void onDownloadResult(boolean isOk, String path, Bitmap bitmap, int type, int position) {
                // A failed download arrives with a null bitmap and leaves the view empty; isOk and
                // path are not consulted.
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onDeleteResult(boolean isOk, int id) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The manager is null when onCreate finished early, so release is guarded.
        if (mImageManager != null) {
            mImageManager.release();
        }
        super.onDestroy();
    }
}
