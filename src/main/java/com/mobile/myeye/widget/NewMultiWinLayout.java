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
import com.mobile.myeye.xinterface.MultiWinClickListener;
import com.mobile.myeye.xinterface.OnPageChangeListener;

public class NewMultiWinLayout extends FrameLayout {
    public void bindingPlayer(XMMediaPlayer[] players) { }
    public int getSelectedId() { return 0; }
    public boolean isCanFling() { return false; }
    public boolean isSingleWnd() { return false; }
    public void setMultiWinClickListener(MultiWinClickListener l) { }
    public void setOnLoadNextGroupListener(NewMultiWinLayout.OnLoadNextGroupListener l) { }
    public void setOnMultiWndListener(NewMultiWinLayout.OnMultiWndListener l) { }
    public void setOnPageChangeListener(OnPageChangeListener l) { }
    public void setViewCount(int n) { }
    public NewMultiWinLayout(Context context) { super(context); }
    public NewMultiWinLayout(Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface OnLoadNextGroupListener {
        void onLoadNextGroup(XMMediaPlayer player, int state, int wndCount);
    }
    public interface OnMultiWndListener {
        boolean onSelectedWnd(int wnd, boolean selected);
        void onSingleWnd(int wnd, boolean single);
    }
}
