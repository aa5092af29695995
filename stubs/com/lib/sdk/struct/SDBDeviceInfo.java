package com.lib.sdk.struct;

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

public class SDBDeviceInfo implements Serializable, Cloneable {
    public byte[] st_0_Devmac;
    public byte[] st_1_Devname;
    public byte[] st_4_loginName;
    public byte[] st_5_loginPsw;
    public int st_6_nDMZTcpPort;
    public int st_7_nType;
    public boolean isOnline;
    public int[] SupportIPCTalk;
    public int[] isSupportPeaInHumanPeds;
    public SDK_ChannelNameConfigAll getChannel() { return null; }
    public void setChannel(SDK_ChannelNameConfigAll c) { }
    public String getDeviceName() { return null; }
    public String getSN() { return null; }
    public Object clone() { return null; }
}
