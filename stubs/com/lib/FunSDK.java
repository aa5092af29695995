package com.lib;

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

public class FunSDK {
    public static void CancelDownloadRecordImage(String devId, int downloadId) { }
    public static String DecDevInfo(String raw) { return null; }
    public static String DecQRCodeDevInfo(String qr) { return null; }
    public static int DevCmdGeneral(int user, String devId, int cmdId, String cmdName, int chnOrFlag, int timeoutMs, byte[] data, int len, int seq) { return 0; }
    public static int DevConfigJsonNotLogin(int user, String devId, String cmdName, String json, int cmdId, int chn, int p7, int timeoutMs, int seq) { return 0; }
    public static int DevFindFile(int user, String devId, byte[] findInfo, int maxCount, int timeoutMs, int seq) { return 0; }
    public static int DevGetChnName(int user, String devId, String user2, String pwd, int seq) { return 0; }
    public static int DevGetConfigByJson(int user, String devId, String cmdName, int bufLen, int chn, int timeoutMs, int seq) { return 0; }
    public static String DevGetLocalPwd(String devId) { return null; }
    public static int DevIsSearched(String devId, byte[] out) { return 0; }
    public static String DevMD5Encrypt(String plain) { return null; }
    public static int DevSetAttrAlarm(int user, String devId, int attr, byte[] value, int len, int p6, int timeoutMs, int seq) { return 0; }
    public static int DevSetConfigByJson(int user, String devId, String cmdName, String json, int chn, int timeoutMs, int seq) { return 0; }
    public static int DevSetLocalPwd(String devId, String user, String pwd) { return 0; }
    public static int DownloadRecordBImage(int user, String devId, int chn, int time, String outPath, int type, int seq) { return 0; }
    public static int GetDSSMixedChannel(String devId, int p) { return 0; }
    public static int GetDevAbility(String devId, String abilityPath) { return 0; }
    public static int GetDevChannelCount(String devId) { return 0; }
    public static int GetId(int oldId, IFunSDKResult cb) { return 0; }
    public static int Init(int p, byte[] initParam) { return 0; }
    public static Object MediaGetDecParam(String path) { return null; }
    public static int MyUnInitNetSDK() { return 0; }
    public static int RegUser(IFunSDKResult cb) { return 0; }
    public static void SetApplication(Application app) { }
    public static int SetDownRBImageQueueSize(String devId, int size) { return 0; }
    public static int SetFunStrAttr(int attr, String value) { return 0; }
    public static int SetIntAttr(int user, int attr, int value) { return 0; }
    public static int SysChangeDevInfo(int user, byte[] devInfo, String p3, String p4, int seq) { return 0; }
    public static int SysCloseWXAlarmListen(int user, String devId, int seq) { return 0; }
    public static int SysDeleteDev(int user, String devId, String p3, String p4, int seq) { return 0; }
    public static int SysGetDevAbilitySetFromServer(int user, String json, int seq) { return 0; }
    public static int SysGetDevList(int user, String userName, String pwd, int seq) { return 0; }
    public static int SysGetDevState(int user, String devIds, int seq) { return 0; }
    public static int SysInitLocal(String dbPath) { return 0; }
    public static int SysInitNet(String hosts, int port) { return 0; }
    public static String TS(String key) { return null; }
    public static void ToTime(int time, int[] out6) { }
    public static int ToTimeType(int[] ymdhms) { return 0; }
    public static void UnRegUser(int user) { }
    public static int XMCloundPlatformInit(String uuid, String appKey, String appSecret, int moveCard) { return 0; }
}
