/*
 * Builds its own two text views in code: a mode label and an options line that starts hidden, both
 * at the top-left of the frame. Tapping the label toggles the options, and touchOutSideHidden only
 * hides them. The player is only stored for callers to read back.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.media.XMMediaPlayer;

/**
 * The fisheye mode switch over the selected player: shown only for a fisheye device, it names
 * the current view mode (360 or 180 VR); a tap opens its mode list, a tap elsewhere closes it.
 */
public class SwitchFishEyeView extends FrameLayout {
    private XMMediaPlayer mPlayer;
    private final TextView mMode;
    private final TextView mOptions;

    public SwitchFishEyeView(Context ctx) {
        // The cast picks the AttributeSet constructor; a bare null would match both two-argument
        // constructors.
        this(ctx, (AttributeSet) null);
    }

    public SwitchFishEyeView(Context ctx, XMMediaPlayer player) {
        this(ctx, (AttributeSet) null);
        mPlayer = player;
    }

    public SwitchFishEyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMode = new TextView(context);
        mMode.setTextColor(0xFFFFFFFF);
        mMode.setBackgroundColor(0x99000000);
        // Padding is in raw pixels, so its size on screen varies with density.
        mMode.setPadding(16, 8, 16, 8);
        mMode.setText(FunSDK.TS("fish_eye"));
        mOptions = new TextView(context);
        mOptions.setTextColor(0xFFFFFFFF);
        mOptions.setBackgroundColor(0xCC000000);
        mOptions.setText("360VR / 180VR");
        mOptions.setVisibility(GONE);
        addView(mMode);
        addView(mOptions);
        mMode.setOnClickListener(v -> mOptions.setVisibility(mOptions.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public XMMediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setCurrentPlayer(XMMediaPlayer p) {
        mPlayer = p;
    }

    public void setFishShow(String devId, int chn) {
        // Visibility comes from DataCenter's fisheye check for this context. GONE takes the whole
        // switch out of layout.
        setVisibility(DataCenter.Instance().isFishEye(getContext()) ? VISIBLE : GONE);
    }

    public void show180VR() {
        mMode.setText("180VR");
    }

    public void show360VR() {
        mMode.setText("360VR");
    }

    public void touchOutSideHidden() {
        mOptions.setVisibility(GONE);
    }
}
