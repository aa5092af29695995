package com.mobile.myeye.entity;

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

public class AlarmInfo {
    public int getChannel() { return 0; }
    public String getId() { return null; }
    public String getOriginJson() { return null; }
    public int getPicSize() { return 0; }
    public String getStartTime() { return null; }
    public boolean isHavePic() { return false; }
    public boolean isVideoInfo() { return false; }
}
