/*
 * Scales a picture file to fit an ImageView's current size before setting it.
 */
package com.mobile.myeye.setting.faceentry.utils;

import android.content.Context;
import android.widget.ImageView;

import com.mobile.utils.XUtils;

public class BitmapUtils {

    /** Shows the picture file at {@code path} in {@code iv}, decoded no larger than the view (or 320 x 180 dp before layout). */
    public static void showImage(Context ctx, ImageView iv, String path) {
        // A view not yet laid out reports width 0, so the dp fallback, converted to pixels, is
        // used instead.
        int w = iv.getWidth() > 0 ? iv.getWidth() : XUtils.dp2px(ctx, 320);
        int h = iv.getHeight() > 0 ? iv.getHeight() : XUtils.dp2px(ctx, 180);
        iv.setImageBitmap(XUtils.dealBitmapAdaptationSize(path, w, h));
    }
}
