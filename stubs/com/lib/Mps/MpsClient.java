package com.lib.Mps;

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

public class MpsClient {
    public static int DeleteMediaFile(int user, String devId, String type, String ids, int seq) { return 0; }
    public static int Init(int user, byte[] smcInitInfo, int pushType) { return 0; }
    public static int LinkDev(int user, String devId, String loginName, String loginPwd, int seq) { return 0; }
    public static int LinkDevEx(int user, String devId, String p3, String p4, String devName, String p6, int seq) { return 0; }
    public static int LinkDevsBatch(int user, String p2, String p3, String p4, String p5, String p6, String p7, int seq) { return 0; }
    public static int OnRecvAlarmJsonData(int user, String json, int seq) { return 0; }
    public static int SearchAlarmByMoth(int user, String devId, int chn, String streamName, int startTime, int seq) { return 0; }
    public static int UnLinkDevsBatch(int user, String devIds, String token, int p4, int seq) { return 0; }
    public static int UnlinkDev(int user, String devId, int seq) { return 0; }
    public static int UnlinkDevAbnormal(int user, String devId, String token, int seq) { return 0; }
}
