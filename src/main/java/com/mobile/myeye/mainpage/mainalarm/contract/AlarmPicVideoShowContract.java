package com.mobile.myeye.mainpage.mainalarm.contract;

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
import com.mobile.myeye.mainpage.mainalarm.data.AlarmPicVideoInfo;

public interface AlarmPicVideoShowContract {
    public interface IAlarmPicVideoAdapter {
        void onItemAlarmPicVideoClick(View view, int itemType, int position);
        void onItemAlarmMsgDelete(View view, AlarmPicVideoInfo info, int position);
        void onItemShareClick(View view, int itemType, AlarmPicVideoInfo info, int position);
    }
    public interface IAlarmPicVideoView {
        void onUpdateSearchResult(boolean havedAlarm);
        void onUpdateDeleteResult(boolean isSuccess);
        void onPlayProgress(int progress, int time, int totalTime);
        void onPlayState(int playState);
        void onShareSearchResult();
        void onUpdateDownloadResult(int downloadState, String path);
        void onShowBuyCloudServerUI();
        void onDevLoginResult(boolean isSuccess, int errorCode);
        void showPlayCtrlBar();
        void showWaiting(boolean isShow);
        Context getContext();
    }
}
