package com.mobile.myeye.monitor;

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
import com.mobile.myeye.manager.TalkManager;
import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.monitor.componentview.BaseView;
import com.mobile.myeye.view.VideoBufferEndListener;
import com.mobile.myeye.xinterface.OnPlayStateListener;
import com.ui.media.FishEyeParams;

public class MonitorPlayer extends XMMediaPlayer {
    public MonitorPlayer(Context ctx, int type, String devId, int chn) { }
    public String capture(int p, String dir) { return null; }
    public void closeVoiceBySounds() { }
    public void controlPTZ(int cmd, boolean stop, int chn, int speed) { }
    public void createTalk(TalkManager.OnTalkButtonListener l) { }
    public void destroy() { }
    public void destroyTalk() { }
    public int getCurrentPlayerChnnel() { return 0; }
    public BaseView getExtendFunctionView() { return null; }
    public String getOptDevSN() { return null; }
    public int getPlayState(int p) { return 0; }
    public long getRecordTime() { return 0; }
    public int getStreamType(int p) { return 0; }
    public int getlPlayHandle() { return 0; }
    public boolean isFishSW180(int chn) { return false; }
    public boolean isFishSW360(int chn) { return false; }
    public void isTalking(boolean b) { }
    public boolean isVoice() { return false; }
    public void openVoiceBySounds() { }
    public void pause() { }
    public void restart() { }
    public void setChangeMainStreamErrorLs(XMMediaPlayer.ChangeMainStreamErrorListener l) { }
    public void setExtendFunctionView(BaseView v) { }
    public void setFishEyeParams(FishEyeParams p) { }
    public void setIsMultiChanel(boolean b, int mixedChn) { }
    public void setOnPlayStateListener(OnPlayStateListener l) { }
    public void setOpenMultiChanelErrorLs(XMMediaPlayer.OpenMultiChanelErrorListener l) { }
    public void setShowErrorPwdListener(XMMediaPlayer.OnShowErrorPwdListener l) { }
    public void setStreamType(int p, int t) { }
    public void setTag(int t) { }
    public void setVideoBufferEndListener(VideoBufferEndListener l) { }
    public void start(int streamType) { }
    public boolean startRecord(int p, String dir) { return false; }
    public void startTalk(boolean isIpcTalk, int chn) { }
    public void stop() { }
    public String stopRecord(int p) { return null; }
    public void stopRecord(boolean save) { }
    public void stopTalk() { }
}
