/*
 * Declares the two sides of the live monitor screen. The presenter sends general commands to a
 * device and reads or writes its JSON configs. The view hands the presenter its context, players
 * and stored configs and takes back the results: stream changes, the HD state, the light switch,
 * split dialogs and errors.
 */
package com.mobile.myeye.monitor.contract;

import android.content.Context;
import com.lib.bean.AVEncMultiChannelEncode;
import com.lib.bean.GeneralLocation;
import com.lib.bean.MultiChannel;
import com.mobile.myeye.entity.ImageConfig;
import com.mobile.myeye.monitor.MonitorPlayer;

public interface MonitorContract {
    public interface IMonitorPresenter {
        /**
         * chnOrFlag is passed to the SDK as given; for the MultiChannel command MonitorPresenter
         * passes 0x1000.
         */
        void ctrlDevCmdGeneral(String devId, int cmdId, String cmdName, int chnOrFlag, int timeoutMs, byte[] data);
        /**
         * seq returns with the reply; MonitorPresenter uses it as the player index for the
         * light-ability answer.
         */
        void ctrlDevGetConfigByJson(String devId, String cmdName, int bufLen, int chn, int timeoutMs, int seq);
        void ctrlDevSetConfigByJson(String devId, String cmdName, String json, int chn, int timeoutMs, int seq);
    }
    public interface IMonitorView {
        Context getContext();
        void changeStream();
        void initWndSelect(int wndCount);
        void onSetImageViewSrc(int viewId, int resId);
        ImageConfig getImageConfig();
        String getFirstDeviceId();
        MultiChannel getMultiChannel();
        void setMultiChannel(MultiChannel m);
        void setIsChangeStream(boolean b);
        boolean getIsChangeStream();
        boolean isSurfaceSingleWnd();
        void showFullScreen();
        void isVideoHd(boolean isHd);
        void dealMultiChannelEncode();
        void dealFishEyeParams(String devId);
        MonitorPlayer[] getMonitorPlayerArray();
        void setLightSwitch(boolean isShow);
        void setGeneralLocation(GeneralLocation g);
        void dealSplitDialog();
        void dealRelativeSplit();
        void isFirstOpen();
        void showErrorDialog(int errorId);
        void setmAVEncMultiChannelEncode(AVEncMultiChannelEncode e);
    }
}
