package com.mobile.myeye.push.entity;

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

public class AlarmPushLinkInfo {
    public AlarmPushLinkInfo(String devId, String tokenId, boolean isDoublePush, int pushType, long time, boolean isLink) { }
    public String getDevId() { return null; }
    public Long getId() { return null; }
    public boolean getIsDelete() { return false; }
    public boolean getIsDoublePush() { return false; }
    public boolean getIsUnLinkFailed() { return false; }
    public String getTokenId() { return null; }
    public void setId(Long id) { }
    public void setIsDelete(boolean b) { }
    public void setIsLink(boolean b) { }
    public void setIsUnLinkFailed(boolean b) { }
    public void setTokenId(String t) { }
}
