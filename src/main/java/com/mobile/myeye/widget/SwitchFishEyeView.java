package com.mobile.myeye.widget;

import java.util.*;
import java.io.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.util.*;
import android.content.res.*;
import android.graphics.drawable.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import java.util.List;
import java.util.Map;
import com.mobile.myeye.media.XMMediaPlayer;

public class SwitchFishEyeView extends FrameLayout {
    public SwitchFishEyeView(Context ctx) { super(ctx); }
    public SwitchFishEyeView(Context ctx, XMMediaPlayer player) { super(ctx); }
    public XMMediaPlayer getPlayer() { return null; }
    public void setCurrentPlayer(XMMediaPlayer p) { }
    public void setFishShow(String devId, int chn) { }
    public void show180VR() { }
    public void show360VR() { }
    public void touchOutSideHidden() { }
    public SwitchFishEyeView(Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
