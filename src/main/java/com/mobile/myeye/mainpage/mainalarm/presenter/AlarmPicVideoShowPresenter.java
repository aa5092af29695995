package com.mobile.myeye.mainpage.mainalarm.presenter;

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
import com.mobile.myeye.mainpage.mainalarm.contract.AlarmPicVideoShowContract;
import com.mobile.myeye.mainpage.mainalarm.data.AlarmPicVideoInfo;

public class AlarmPicVideoShowPresenter {
    public AlarmPicVideoShowPresenter(AlarmPicVideoShowContract.IAlarmPicVideoView view) { }
    public void checkDevLogin() { }
    public void continueToSearchAlarmInfo(int firstVisibleItem) { }
    public void deleteAlarmMsg(AlarmPicVideoInfo info) { }
    public void destroyPlay() { }
    public boolean downloadRecord(int chn) { return false; }
    public List<AlarmPicVideoInfo> getAlarmInfos(String alarmType) { return null; }
    public String getDevId() { return null; }
    public Calendar getSearchCalendar() { return null; }
    public String getSelectedAlarmType() { return null; }
    public Collection<Date> getSelectedDates() { return null; }
    public int getSelectedDayNum() { return 0; }
    public int getShowFirstPicOrVideoPos() { return 0; }
    public String getmVideoDownloadPath() { return null; }
    public void initPicOrVideoByAlarmTime(String alarmTime) { }
    public void initRecordPlayer(Context ctx, ViewGroup surface) { }
    public boolean isDeleteMany() { return false; }
    public boolean isRecordFileDownload() { return false; }
    public boolean isSearching() { return false; }
    public boolean playAndPause() { return false; }
    public void release() { }
    public void searchAlarmInfo(Calendar day) { }
    public void searchAlarmInfo(Calendar day, int dayCount) { }
    public void searchAlarmVideo(String startTime) { }
    public void setChannel(int chn) { }
    public void setDevId(String devId) { }
    public void setPlayChannel(int chn) { }
    public boolean setVoice(boolean open) { return false; }
    public void stopPlay() { }
}
