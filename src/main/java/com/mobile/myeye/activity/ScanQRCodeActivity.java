/*
 * Polls the camera preview on the main thread. onResume posts the first scan, each scan that finds
 * no code reposts itself after SCAN_INTERVAL, and onPause removes the pending scan, so no polling
 * runs while the screen is hidden. Each frame is decoded with ZXing's QR reader over the whole
 * luminance plane, and the first success sets the result and finishes.
 */
package com.mobile.myeye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.camera.PreviewCamera;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from what the camera sees, once a second, and returns its text as
 * "core_result" with RESULT_OK. A frame without a readable code shows TR_Invalid_QR_Code.
 */
public class ScanQRCodeActivity extends BaseActivity {
    private static final long SCAN_INTERVAL = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScan = this::scan;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_qrcode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(mScan);
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mScan);
        super.onPause();
    }

    @Override
    public void OnClicked(int viewId) {
        if (viewId == R.id.iv_scan_back) {
            finish();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    private void scan() {
        int[] size = new int[2];
        // grabFrame fills size with the width and height that decode then uses. A null frame is
        // retried silently, without a toast.
        byte[] frame = PreviewCamera.grabFrame(size);
        if (frame != null) {
            String text = decode(frame, size[0], size[1]);
            if (text != null) {
                setResult(RESULT_OK, new Intent().putExtra("core_result", text));
                finish();
                return;
            }
            // Shown for every frame where no code is read, so about once a second while nothing is
            // found.
            Toast.makeText(this, FunSDK.TS("TR_Invalid_QR_Code"), Toast.LENGTH_SHORT).show();
        }
        mHandler.postDelayed(mScan, SCAN_INTERVAL);
    }

    private static String decode(byte[] y, int w, int h) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy, and CHARACTER_SET makes the text decode as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // The crop is the full frame (0, 0, w, h) with no mirroring; the first w×h bytes of
            // the buffer are read as luminance.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(y, w, h, 0, 0, w, h, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
