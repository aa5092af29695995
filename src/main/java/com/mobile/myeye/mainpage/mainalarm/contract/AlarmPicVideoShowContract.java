/*
 * Declares the callbacks of the alarm picture and video screen. IAlarmPicVideoAdapter carries row
 * clicks, deletions and shares from the list, and IAlarmPicVideoView receives the search, delete,
 * download, login and playback results that AlarmPicVideoShowPresenter produces. In that
 * presenter, onPlayState gets -1 on failure, and onPlayProgress gets a percentage, the elapsed
 * one-second ticks and the total.
 */
package com.mobile.myeye.mainpage.mainalarm.contract;

import android.content.Context;
import android.view.View;
import com.mobile.myeye.mainpage.mainalarm.data.AlarmPicVideoInfo;

public interface AlarmPicVideoShowContract {
    public interface IAlarmPicVideoAdapter {
        void onItemAlarmPicVideoClick(View view, int itemType, int position);
        void onItemAlarmMsgDelete(View view, AlarmPicVideoInfo info, int position);
        void onItemShareClick(View view, int itemType, AlarmPicVideoInfo info, int position);
    }
    public interface IAlarmPicVideoView {
        void onUpdateSearchResult(boolean hasAlarm);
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
