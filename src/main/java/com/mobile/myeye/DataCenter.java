package com.mobile.myeye;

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
import com.lib.Mps.SMCInitInfo;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.push.entity.PushMsgBean;
import com.mobile.myeye.userlogin.LoginAttribute;

public class DataCenter {
    public static DataCenter s_instance;
    public static DataCenter Instance() { return null; }
    public String strOptDevID;
    public int nOptChannel;
    public boolean misSingle;
    public SDK_ChannelNameConfigAll ChannelNameConfigAll(byte[] data) { return null; }
    public SDBDeviceInfo GetDBDeviceInfo(String devId) { return null; }
    public DeviceInfo GetDevInfo(String devId) { return null; }
    public List<SDBDeviceInfo> GetDevList() { return null; }
    public List<SDBDeviceInfo> UpdateData(byte[] data) { return null; }
    public void UpdateDeviceInfo(String serialNo, Object info, int arg2) { }
    public void clearShowErrorPwd() { }
    public void deletePushInfo(String devId) { }
    public List<DownloadInfo> getDownloadList() { return null; }
    public LoginAttribute getLoginAttribute() { return null; }
    public PushMsgBean getNewPushMsg() { return null; }
    public int getPushType() { return 0; }
    public Vector<PushDeviceInfo> getPushVector() { return null; }
    public SMCInitInfo getSmcInitInfo() { return null; }
    public void initPushList() { }
    public boolean isDevExist(String devId) { return false; }
    public boolean isFirstLoginDev(Context ctx, String devId) { return false; }
    public boolean isHasLinked() { return false; }
    public boolean isFishEye(Context ctx) { return false; }
    public void setHasLinked(boolean b) { }
    public void setNewPushMsg(PushMsgBean m) { }
    public void setPushType(int t) { }
    public void setSmcInitInfo(SMCInitInfo i) { }
    public void updatePushInfo(String devId, SDBDeviceInfo info) { }
}
