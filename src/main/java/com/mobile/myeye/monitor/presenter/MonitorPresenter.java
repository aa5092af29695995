/*
 * Sends the live screen's command and config requests under one SDK id and turns the replies into
 * view updates. OnFunSDKResult splits replies by message type into get, set and command handlers,
 * and each handler picks its case by name. A stream change runs in steps: the encode config is
 * read, the MultiChannel command is sent if the view has none, then changeStream edits the config,
 * and the set reply ends the change. A failed set makes the view revert the edit. The white-light
 * ability is stored per serial and channel for the player at the reply's seq.
 */
package com.mobile.myeye.monitor.presenter;

import android.os.Message;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.bean.AVEncMultiChannelEncode;
import com.lib.bean.HandleConfigData;
import com.lib.bean.MultiChannel;
import com.lib.bean.SystemInfoBean;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.monitor.MonitorPlayer;
import com.mobile.myeye.monitor.contract.MonitorContract;
import com.mobile.myeye.utils.SPUtil;
import com.ui.base.APP;

import org.json.JSONObject;

/**
 * Sends the live view's config requests and handles every reply. Replies are routed by their
 * config or command name, because the sequence numbers of different requests collide.
 */
public class MonitorPresenter implements MonitorContract.IMonitorPresenter, IFunSDKResult {
    private static final String MULTI_ENCODE = "AVEnc.MultiChannelEncode";
    private final MonitorContract.IMonitorView mView;
    /**
     * Starts at 0 and is replaced by the id that GetId returns; every request is sent under it.
     */
    private int mUserId;
    /** The encode config the view holds; changeStream edits it in place. */
    private AVEncMultiChannelEncode mMultiEncode;

    public MonitorPresenter(MonitorContract.IMonitorView view) {
        mView = view;
        mUserId = FunSDK.GetId(mUserId, this);
    }

    @Override
    public void ctrlDevCmdGeneral(String devId, int cmdId, String cmdName, int chnOrFlag, int timeoutMs, byte[] data) {
        FunSDK.DevCmdGeneral(mUserId, devId, cmdId, cmdName, chnOrFlag, timeoutMs, data, -1, 0);
    }

    @Override
    public void ctrlDevGetConfigByJson(String devId, String cmdName, int bufLen, int chn, int timeoutMs, int seq) {
        FunSDK.DevGetConfigByJson(mUserId, devId, cmdName, bufLen, chn, timeoutMs, seq);
    }

    @Override
    public void ctrlDevSetConfigByJson(String devId, String cmdName, String json, int chn, int timeoutMs, int seq) {
        FunSDK.DevSetConfigByJson(mUserId, devId, cmdName, json, chn, timeoutMs, seq);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // An empty name matches no case, so a reply without a name changes nothing.
        String name = ex.str == null ? "" : ex.str;
        // pData is turned into text only when present; otherwise the handlers get null.
        String json = ex.pData == null ? null : G.ToString(ex.pData);
        switch (msg.what) {
            case 5128:
                onGetConfig(name, msg.arg1, msg.arg2, json, ex.seq);
                break;
            case 5129:
                onSetConfig(name, msg.arg1);
                break;
            case 5131:
                onCmdGeneral(name, msg.arg1, ex.seq);
                break;
            default:
                break;
        }
        return 0;
    }

    private void onGetConfig(String name, int result, int arg2, String json, int seq) {
        // Camera.Param is checked before the error branch, so its progress is hidden on any
        // result. Full screen opens only when the view has an image config and it parses.
        if ("Camera.Param".equals(name)) {
            APP.HideProgess();
            if (result >= 0 && mView.getImageConfig() != null && mView.getImageConfig().onParse(json)) {
                mView.showFullScreen();
            }
        } else if (result < 0) {
            if (MULTI_ENCODE.equals(name)) {
                APP.HideProgess();
                mView.setIsChangeStream(false);
            }
        } else if ("SystemInfo".equals(name)) {
            HandleConfigData<SystemInfoBean> data = new HandleConfigData<>();
            if (data.getDataObj(json, SystemInfoBean.class)) {
                String devId = data.getObj().getSerialNo();
                // arg2 is handed on with the parsed info as it stands; the fisheye parameters are
                // refreshed only when a serial was parsed.
                DataCenter.Instance().UpdateDeviceInfo(devId, data.getObj(), arg2);
                if (devId != null) {
                    mView.dealFishEyeParams(devId);
                }
            }
        } else if ("NetUse.DigitalLightAbility".equals(name)) {
            onLightAbility(json, seq);
        } else if (MULTI_ENCODE.equals(name)) {
            HandleConfigData<AVEncMultiChannelEncode> data = new HandleConfigData<>();
            if (!data.getDataObj(json, AVEncMultiChannelEncode.class)) {
                APP.HideProgess();
                return;
            }
            mMultiEncode = data.getObj();
            mView.setmAVEncMultiChannelEncode(mMultiEncode);
            // Without a pending change, the read only refreshes the HD flag: "720P" counts as HD,
            // and any other resolution does not.
            if (!mView.getIsChangeStream()) {
                APP.HideProgess();
                mView.isVideoHd("720P".equals(mMultiEncode.getVidoe().getResolution()));
            } else if (mView.getMultiChannel() == null) {
                ctrlDevCmdGeneral(mView.getFirstDeviceId(), 1360, "MultiChannel", 0x1000, 5000, null);
            } else {
                mView.changeStream();
            }
        }
    }

    /**
     * The player at seq learns whether its channel has a white light; the live view reads the
     * answer under "support_white_light" + serial + channel.
     */
    private void onLightAbility(String json, int seq) {
        MonitorPlayer[] players = mView.getMonitorPlayerArray();
        // seq indexes the player array; an index outside it is dropped and nothing is stored.
        if (players == null || seq < 0 || seq >= players.length) {
            return;
        }
        boolean support;
        try {
            // Any parse failure or missing key counts as no white light, which is stored as 0.
            JSONObject ability = new JSONObject(json).optJSONObject("NetUse.DigitalLightAbility");
            support = ability != null && ability.optBoolean("WhiteLight");
        } catch (Exception e) {
            support = false;
        }
        MonitorPlayer player = players[seq];
        // For example, serial "abc" on channel 0 stores 1 or 0 under "support_white_lightabc0".
        SPUtil.getInstance(mView.getContext()).setSettingParam("support_white_light" + player.getOptDevSN()
                + player.getCurrentPlayerChnnel(), support ? 1 : 0);
        // The light switch follows the answer only in the single-window view.
        if (mView.isSurfaceSingleWnd()) {
            mView.setLightSwitch(support);
        }
    }

    private void onSetConfig(String name, int result) {
        if ("Camera.Param".equals(name)) {
            APP.HideProgess();
            if (result < 0) {
                Toast.makeText(mView.getContext(), FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
            }
        } else if (MULTI_ENCODE.equals(name)) {
            APP.HideProgess();
            // Every set reply ends the stream change, whether or not it succeeded.
            mView.setIsChangeStream(false);
            if (result < 0) {
                // The resolution toggled by changeStream is turned back.
                mView.dealMultiChannelEncode();
                Toast.makeText(mView.getContext(), FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
            }
            // mMultiEncode is the object the view edits, so the HD flag reads the resolution that
            // object holds after dealMultiChannelEncode.
            if (mMultiEncode != null) {
                mView.isVideoHd("720P".equals(mMultiEncode.getVidoe().getResolution()));
            }
        }
    }

    private void onCmdGeneral(String name, int result, int seq) {
        if ("OPMultiChannelSplit".equals(name)) {
            APP.HideProgess();
            // Success opens the split dialog, -11301 shows an error dialog for seq, and other
            // failures go to dealRelativeSplit; isFirstOpen runs in every case.
            if (result >= 0) {
                mView.dealSplitDialog();
            } else if (result == -11301) {
                mView.showErrorDialog(seq);
            } else {
                mView.dealRelativeSplit();
            }
            mView.isFirstOpen();
        } else if ("MultiChannel".equals(name)) {
            if (result < 0) {
                APP.HideProgess();
                mView.setIsChangeStream(false);
                return;
            }
            // An empty MultiChannel is stored, so the next encode reply skips the command and
            // calls changeStream directly.
            mView.setMultiChannel(new MultiChannel());
            if (mView.getIsChangeStream()) {
                mView.changeStream();
            }
        }
    }
}
