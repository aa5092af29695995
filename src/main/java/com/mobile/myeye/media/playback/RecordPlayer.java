package com.mobile.myeye.media.playback;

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
import com.lib.MsgContent;
import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.xinterface.OnMediaFileOperationListener;
import com.mobile.myeye.xinterface.OnPlayStateListener;

public class RecordPlayer extends XMMediaPlayer {
    public String GetOptDevSN() { return null; }
    public String capture(int p, String dir) { return null; }
    public void closeVoice(int p) { }
    public void destroy() { }
    public void destroy(int p) { }
    public int getCurrentPlayerChnnel() { return 0; }
    public int getPlayState(int p) { return 0; }
    public long getRecordTime() { return 0; }
    public int getStreamType() { return 0; }
    public int getlPlayHandle() { return 0; }
    public void hideWnd() { }
    public boolean isFishSW180(int chn) { return false; }
    public boolean isFishSW360(int chn) { return false; }
    public boolean isNeedSearchMain() { return false; }
    public boolean isSupportExRecord() { return false; }
    public boolean isVoice(int p) { return false; }
    public void onDestroy() { }
    public void openVoice(int p) { }
    public boolean pause(int p) { return false; }
    public void restart(int p) { }
    public void searchFileByTime(int[] ymd, int seq) { }
    public void seekToTime(int secOfDay, int absTime) { }
    public void setMediaSaveListener(OnMediaFileOperationListener l) { }
    public void setNeedSearchMain(boolean b) { }
    public void setOnPlayInfoListener(RecordPlayer.OnPlayInfoListener l) { }
    public void setOnPlayStateListener(OnPlayStateListener l) { }
    public void setOnSearchResultListener(SearchFile.OnSearchResultListener l) { }
    public void setPlaySpeed(int speed) { }
    public void setRecording(boolean b) { }
    public void setRecordingTime(int t) { }
    public void setShowErrorPwdListener(XMMediaPlayer.OnShowErrorPwdListener l) { }
    public void setStreamType(int t) { }
    public void setSupportExRecord(boolean b) { }
    public void showWnd() { }
    public boolean startRecord(int p, String dir) { return false; }
    public void stop(int p) { }
    public String stopRecord(int p) { return null; }
    public void stopRecord(boolean save) { }
    public interface OnPlayInfoListener {
        void onPlayInfo(String[] info, String[] times, MsgContent msgContent);
    }
}
