package com.mobile.myeye.manager;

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

public class AutoHideAnimManager {
    public AutoHideAnimManager(Activity a) { }
    public boolean isFullScreen;
    public void addAutoHideView(View v, int p) { }
    public void hideOrShow(boolean show, long delay) { }
    public void reset() { }
    public void setCanAutoHide(boolean b) { }
    public void toggle() { }
}
