/*
 * Drives a device list screen through asynchronous FunSDK calls. Request methods send SDK calls,
 * each with a fresh id from GetId, and most carry the device's list position as a sequence value;
 * OnFunSDKResult later picks the reply by msg.what and uses msgContent.seq to find the device in
 * mDeviceList. A successful SystemInfo reply fans out into channel-name, channel-function and
 * server-ability requests, and sometimes a SystemFunction request; their replies write device
 * fields and per-mac settings into SPUtil. State refreshes run in list or single-device mode, and
 * a reply count plus a set of retried macs decide when the view is told. Channel names are kept in
 * a cache file keyed by mac, written on each channel reply and read back by loadChannelFromCache.
 */
package com.mobile.myeye.mainpage.maindevlist.presenter;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.ChannelSystemFunction;
import com.lib.bean.GetSafetyAbility;
import com.lib.bean.HandleConfigData;
import com.lib.bean.SysDevAbilityInfoBean;
import com.lib.bean.SystemFunctionBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.bean.DEV_SystemInfo_JSON;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.mainpage.maindevlist.contract.DeviceListContract;
import com.mobile.myeye.utils.CacheUtil;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.ui.base.APP;
import com.ui.base.ErrorManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListPresenter implements DeviceListContract.IDeviceListPresenter {
    private static final String UPDATE_APPID = "YOUR_UPDATE_APP_ID";
    private DeviceListContract.IDeviceListView mView;

    /**
     * Map from device mac to its channel-name config. It is filled from the cache file only while
     * it is in use and set back to null afterwards, so the file is the only copy kept between
     * replies.
     */
    private HashMap<String, SDK_ChannelNameConfigAll> mChannelTitle;
    /**
     * The same name is used both for writing in the channel-name reply and for reading in
     * loadChannelFromCache, so the two always share one file.
     */
    private String mChannelCacheFileName = "ChannelFile";
    /**
     * Seed id handed to FunSDK.GetId; each call replaces it with the id that GetId returns.
     */
    private int _msgId = 0xff00ff;
    /**
     * Counts list-mode state replies; it goes back to 0 once it reaches the list size.
     */
    private int mCallbackCount;
    /**
     * Macs whose failed state reply has already been asked for once again in the current refresh;
     * both refresh methods clear it before sending.
     */
    private HashSet<String> mRetriedDevices = new HashSet<>();
    /**
     * True from refreshDevice until its reply is reported; it selects the single-device branch in
     * the state handler.
     */
    private boolean mRefreshSingleDevice = false;
    /**
     * Both flags keep their values after requestSystemInfo returns and are read by
     * requestSystemFunction and by the later channel-name and SystemInfo replies.
     */
    private boolean mShowDialog, mShowError;  //用于请求SystemInfo(DevGetConfigByJson)判断是否显示等待框，是否显示错误信息

    /**
     * The caller's list is kept by reference, and every reply uses msgContent.seq as an index into
     * it, so replies check seq against the current size.
     */
    private List<SDBDeviceInfo> mDeviceList;

    public DeviceListPresenter(DeviceListContract.IDeviceListView mView, List<SDBDeviceInfo> deviceList) {
        this.mView = mView;
        mDeviceList = deviceList;
    }

    /**
     * Synchronized because several requests can be sent in a row. Each passes the previous id and
     * this presenter to FunSDK.GetId and keeps the result for the next call.
     */
    public synchronized int GetId() {
        _msgId = FunSDK.GetId(_msgId, this);
        return _msgId;
    }

    @Override
    public void requestSafetyAbility(SDBDeviceInfo info, int position) {
        // The position is passed last and comes back as msgContent.seq in the 5150 branch, which
        // matches the reply by the "GetSafetyAbility" name.
        FunSDK.DevConfigJsonNotLogin(GetId(), G.ToString(info.st_0_Devmac), "GetSafetyAbility", "", 1650, -1, 0, 5000, position);
    }

    @Override
    public void requestSystemInfo(SDBDeviceInfo info, int position, boolean showProgressDialog, boolean showError) {
        // The flags are stored before sending because the reply chain started here reads them
        // later.
        mShowDialog = showProgressDialog;
        mShowError = showError;
        if (showProgressDialog) {
            mView.showProgress(false, FunSDK.TS("Waiting2"));
        }
        // The reply arrives under 5128 with str "SystemInfo", and the position comes back as seq.
        FunSDK.DevGetConfigByJson(GetId(), G.ToString(info.st_0_Devmac), "SystemInfo", 4096, -1, 20000, position);
    }

    @Override
    public void requestSystemFunction(SDBDeviceInfo info, int position) {
        // Uses the dialog flag from the last requestSystemInfo, since this is called from that
        // request's successful reply.
        if (mShowDialog) {
            mView.showProgress(false, FunSDK.TS("Waiting2"));
        }
        FunSDK.DevGetConfigByJson(GetId(), G.ToString(info.st_0_Devmac), "SystemFunction", 4096, -1, 8000, position);
    }

    @Override
    public boolean refreshDeviceList() {
        // Builds a list of macs ending in ";", for example "mac1;mac2;" for two devices. An empty
        // list sends nothing, shows no progress and returns false.
        StringBuilder strDevMac = new StringBuilder();
        for (int i = 0; i < mDeviceList.size(); i++) {
            strDevMac.append(G.ToString(mDeviceList.get(i).st_0_Devmac));
            strDevMac.append(";");
        }
        if (strDevMac.length() > 0) {
            mView.showProgress(false, FunSDK.TS("refresh_device_list"));
            // The mode and the retry set are reset before sending so that replies to this refresh
            // start with a clean state.
            mRefreshSingleDevice = false;
            mRetriedDevices.clear();
            // Sequence 0 is passed because the state handler finds devices by mac in
            // msgContent.str, not by seq.
            FunSDK.SysGetDevState(GetId(), strDevMac.toString(), 0);
            return true;
        }
        return false;
    }

    @Override
    public void refreshDevice(SDBDeviceInfo info, int position) {
        mView.showProgress(false, FunSDK.TS("Waiting2"));
        // Single-device mode makes the state handler report after the first reply that is not
        // retried, instead of counting up to the list size.
        mRefreshSingleDevice = true;
        mRetriedDevices.clear();
        FunSDK.SysGetDevState(GetId(), G.ToString(info.st_0_Devmac), position);
    }

    @Override
    public void requestDeleteDevice(SDBDeviceInfo info, int position) {
        FunSDK.SysDeleteDev(GetId(), G.ToString(info.st_0_Devmac), "", "", position);
    }

    @Override
    public void requestEditDevice(SDBDeviceInfo info, int position) {
        // The whole device struct is sent as bytes, and its result is reported under 5005. The
        // login name and password are then set locally for the mac without waiting for that reply.
        FunSDK.SysChangeDevInfo(GetId(), G.ObjToBytes(info), "", "", position);
        FunSDK.DevSetLocalPwd(G.ToString(info.st_0_Devmac), G.ToString(info.st_4_loginName), G.ToString(info.st_5_loginPsw));
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Every branch ends by returning 0; the early return in 5073 gives the same value as a
        // break.
        switch (msg.what) {
            case 5100: { //获取通道名列表
                // Progress is hidden here through APP whatever the result, while the 5128 branch
                // hides it through the view.
                APP.HideProgess();
                // On success arg1 is the channel count, so a count of zero is treated the same as
                // an error.
                if (msg.arg1 <= 0) {
                    mView.requestChannelNameResult(false, msgContent.seq);
                    //获取通道名称失败
                    if (mShowDialog && mShowError) {
                        ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
                    }
                    break;
                }

                // The list may have shrunk since the request was sent.
                if (msgContent.pData != null && msgContent.seq < mDeviceList.size()) {
                    SDK_ChannelNameConfigAll channelNameConfigAll = DataCenter.Instance().ChannelNameConfigAll(msgContent.pData);
                    // The channel count comes from arg1 and overrides whatever the parsed struct
                    // held.
                    channelNameConfigAll.nChnCount = msg.arg1;

                    // The map is loaded lazily. A missing file, or a file that reads back as null,
                    // gives an empty map, so a new entry is never lost.
                    if (mChannelTitle == null) {
                        if (CacheUtil.isExistDataCache(mView.getContext(), mChannelCacheFileName)) {
                            mChannelTitle = (HashMap<String, SDK_ChannelNameConfigAll>) CacheUtil.getObjectFromFile(mView.getContext(), mChannelCacheFileName);
                            if (mChannelTitle == null) {
                                mChannelTitle = new HashMap<>();
                            }
                        } else {
                            mChannelTitle = new HashMap<>();
                        }
                    }
                    mChannelTitle.put(G.ToString(mDeviceList.get(msgContent.seq).st_0_Devmac), channelNameConfigAll);
                    // The whole map is written back on every reply, so each device's entry builds
                    // up in the one file.
                    CacheUtil.saveObjectToFile(mView.getContext(), mChannelTitle, mChannelCacheFileName);

                    // The per-mac flag is true only when there is more than one channel; for
                    // example arg1 4 stores true and arg1 1 stores false.
                    SPUtil.getInstance(mView.getContext()).setSettingParam("is_nvr_or_dvr" + G.ToString(mDeviceList.get(msgContent.seq).st_0_Devmac), channelNameConfigAll.nChnCount > 1);
                    mChannelTitle = null;
                    SDBDeviceInfo deviceInfo = mDeviceList.get(msgContent.seq);
                    deviceInfo.setChannel(channelNameConfigAll);
                    // A good channel reply also marks the device online.
                    deviceInfo.isOnline = true;
                    mView.requestChannelNameResult(true, msgContent.seq);
                }
            }
            // A successful reply with null data or a position beyond the list ends here without
            // telling the view.
            break;
            case 5009: { //刷新设备状态
                // The state is applied first, so the view told on the last reply sees it.
                for (SDBDeviceInfo info : mDeviceList) {
                    // Only non-negative states are applied: 0 marks a device offline and any
                    // positive value marks it online. A failed reply leaves isOnline as it was.
                    if (msg.arg1 >= 0 && G.ToString(info.st_0_Devmac).equals(msgContent.str)) {
                        info.isOnline = !(msg.arg1 == 0);
                    }
                }
                // A device's first failure is asked again below and not counted; its retry's reply
                // is.
                boolean retry = msg.arg1 < 0 && mRetriedDevices.add(msgContent.str);
                // In list mode every other 5009 reply is counted, and the view is told once the
                // count reaches the list size, so three devices report on the third reply.
                if (!mRefreshSingleDevice && !retry) {
                    mCallbackCount++;
                    if (mCallbackCount == mDeviceList.size()) {
                        // The view is told true even when some replies failed; per-device state is
                        // carried only by isOnline.
                        mView.refreshListResult(true);
                        mCallbackCount = 0;
                    }
                }
                // On failure msgContent.str holds the mac, and the state of that one device is
                // asked for again once, with the trailing ";" used by the list request.
                if (retry) {   //失败时重新请求该设备状态
                    FunSDK.SysGetDevState(GetId(), msgContent.str + ";", 0);
                    break;
                }

                // In single mode, a second failure from a device already retried also reaches
                // here, so the view is still told once.
                if (mRefreshSingleDevice) {
                    mView.refreshListResult(true);
                    mRefreshSingleDevice = false;
                }
            }
            break;
            case 5128:
                //隐藏进度对话框
                mView.hideProgress();
                // A negative arg1 is a failure. The view is told at once, and the dialog and error
                // flags decide what the user sees.
                if (msg.arg1 < 0) {
                    mView.requestSystemInfoResult(false, msgContent.seq);
                    if (mShowDialog) {
                        //密码错，修改设备密码
                        if (msg.arg1 == -11301) {
                            mView.showPassErrorDialog(msgContent.seq);

                        } else if (mShowError) {
                            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
                        }
                    }

                } else {
                    // Success with empty data ends silently and the view gets no result.
                    if (msgContent.pData == null || msgContent.pData.length <= 0) {
                        break;
                    }

                    // str carries the config name that was asked for, which separates the
                    // SystemInfo and SystemFunction replies.
                    if (msgContent.str.equals("SystemInfo")) {
                        HandleConfigData configData = new HandleConfigData();
                        if (configData.getDataObj(G.ToString(msgContent.pData), DEV_SystemInfo_JSON.class)) {
                            DEV_SystemInfo_JSON devInfo = (DEV_SystemInfo_JSON) configData.getObj();
                            // DataCenter is updated from the payload's serial number before the
                            // position check, so a stale position still records the info.
                            DataCenter.Instance().UpdateDeviceInfo(devInfo.getSerialNo(), devInfo, msg.arg2);
                            if (msgContent.seq > mDeviceList.size() - 1) {
                                break;
                            }
                            SDBDeviceInfo deviceInfo = mDeviceList.get(msgContent.seq);
                            // The three requests below all reuse this seq, so each of their
                            // replies can find the same device.
                            if (deviceInfo != null) {
                                //获取通道名
                                FunSDK.DevGetChnName(GetId(), G.ToString(deviceInfo.st_0_Devmac), "", "", msgContent.seq);

                                //获取多通道能力
                                FunSDK.DevCmdGeneral(GetId(), G.ToString(deviceInfo.st_0_Devmac), 1362, "ChannelSystemFunction", 0, 5000, null, -1, msgContent.seq);

                                //从服务器获取设备能力
                                SysDevAbilityInfoBean sysDevAbilityInfoBean = new SysDevAbilityInfoBean(G.ToString(deviceInfo.st_0_Devmac));
                                // The server is asked only for the "dev.pass.security" ability;
                                // its reply is handled under 5073.
                                String paramJson = sysDevAbilityInfoBean.getSendJson(mView.getContext(), "dev.pass.security");
                                FunSDK.SysGetDevAbilitySetFromServer(GetId(), paramJson, msgContent.seq);

                                //是否拉取下系统能力
                                if (msg.arg2 == 2 || !MyUtils.isSn(G.ToString(deviceInfo.st_0_Devmac))) {
                                    SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(deviceInfo.st_0_Devmac) + "MultiChannel", 0);
                                } else {
                                    requestSystemFunction(deviceInfo, msgContent.seq);
                                }
                            }
                        }

                    } else if ("SystemFunction".equals(msgContent.str)) {
                        HandleConfigData configData = new HandleConfigData();
                        if (configData.getDataObj(G.ToStringJson(msgContent.pData), SystemFunctionBean.class)) {
                            SystemFunctionBean systemFunctionBean = (SystemFunctionBean) configData.getObj();
                            // A position beyond the current list gives null, and nothing is
                            // stored.
                            SDBDeviceInfo deviceInfo = msgContent.seq < mDeviceList.size() ? mDeviceList.get(msgContent.seq) : null;
                            if (deviceInfo != null) {
                                //是否支持多通道
                                SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(deviceInfo.st_0_Devmac) + "MultiChannel", (systemFunctionBean.EncodeFunction.MultiChannel == true) ? 1 : 0);
                            }
                        }
                    }
                }
                break;
            case 5131:
                // Failures and empty payloads are ignored, leaving the device's talk and detection
                // fields unchanged.
                if (msg.arg1 < 0 || msgContent.pData == null || msgContent.pData.length <= 0) {
                    break;
                }

                if ("ChannelSystemFunction".equals(msgContent.str)) {
                    ChannelSystemFunction channelSystemFunction = new ChannelSystemFunction();
                    // The data is parsed before the bounds check, and the device is updated only
                    // when both succeed.
                    if (channelSystemFunction.onParse(G.ToString(msgContent.pData), "ChannelSystemFunction") && msgContent.seq < mDeviceList.size()) {
                        SDBDeviceInfo deviceInfo = mDeviceList.get(msgContent.seq);
                        deviceInfo.SupportIPCTalk = channelSystemFunction.getSupportIPCTalk();
                        deviceInfo.isSupportPeaInHumanPeds = channelSystemFunction.getSupportPeaInHumanPed(); //人形侦测辅助线
                    }
                }
                break;

            case 5073:  //从服务器获取设备能力 回调
                // A failed server query stores nothing, so any earlier weakPwd_prompt value stays.
                if (msg.arg1 < 0) {
                    return 0;
                }
                // str holds the server's JSON answer, while pData holds the mac, which becomes
                // part of the settings key.
                if (msgContent.str == null || msgContent.str.length() <= 0 || msgContent.pData == null) {
                    break;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msgContent.str);
                    if (jsonObject.has("dev.pass.security")) {
                        int security = jsonObject.optInt("dev.pass.security");
                        // The key is the mac followed by "weakPwd_prompt", and the value is the
                        // integer from the JSON.
                        SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(msgContent.pData) + "weakPwd_prompt", security);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5150:
                // Failures are only logged; nothing is stored for the device.
                if (msg.arg1 < 0) {//获取设备安全能力集
                    if ("GetSafetyAbility".equals(msgContent.str)) {
                        Log.e("lmy", "GET_SAFETY_ABILITY:" + msg.arg1);
                    }

                    break;
                }

                if ("GetSafetyAbility".equals(msgContent.str)) {
                    HandleConfigData<GetSafetyAbility> configData = new HandleConfigData<>();
                    if (configData.getDataObj(G.ToStringJson(msgContent.pData), GetSafetyAbility.class)) {
                        GetSafetyAbility safetyAbility = configData.getObj();
                        SDBDeviceInfo info = msgContent.seq < mDeviceList.size() ? mDeviceList.get(msgContent.seq) : null;
                        if (info != null) {
                            // The stored code combines the two abilities. When both are 0 or less
                            // it is 0. When VerifyQRCode is 0 or 2, the code equals Question (0 to
                            // 2). When VerifyQRCode is 1, it is Question plus 3, so Question 2
                            // gives 5. Any other pair writes nothing.
                            if (safetyAbility.getQuestion() <= 0 && safetyAbility.getVerifyQRCode() <= 0) {
                                SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(info.st_0_Devmac) + "QuestionORVerifyQRCode", 0);

                            } else if (safetyAbility.getVerifyQRCode() == 0 || safetyAbility.getVerifyQRCode() == 2) {
                                if (safetyAbility.getQuestion() == 0) {
                                    SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(info.st_0_Devmac) + "QuestionORVerifyQRCode", 0);

                                } else if (safetyAbility.getQuestion() == 1) {
                                    SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(info.st_0_Devmac) + "QuestionORVerifyQRCode", 1);

                                } else if (safetyAbility.getQuestion() == 2) {
                                    SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(info.st_0_Devmac) + "QuestionORVerifyQRCode", 2);
                                }

                            } else if (safetyAbility.getVerifyQRCode() == 1) {
                                if (safetyAbility.getQuestion() == 0) {
                                    SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(info.st_0_Devmac) + "QuestionORVerifyQRCode", 3);

                                } else if (safetyAbility.getQuestion() == 1) {
                                    SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(info.st_0_Devmac) + "QuestionORVerifyQRCode", 4);

                                } else if (safetyAbility.getQuestion() == 2) {
                                    SPUtil.getInstance(mView.getContext()).setSettingParam(G.ToString(info.st_0_Devmac) + "QuestionORVerifyQRCode", 5);
                                }
                            }
                        }
                    }
                }
                break;
            case 5006:   //删除设备
                if (msg.arg1 < 0) {
                    // A failed delete shows the SDK error before the view is told, so the view
                    // does not need to report it again.
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
                    mView.deleteDeviceResult(false, msgContent.seq);

                } else {
                    mView.deleteDeviceResult(true, msgContent.seq);
                }
                break;

            case 5005:
                // arg1 of 0 or more counts as a successful edit.
                mView.editDeviceResult(msg.arg1 >= 0, msgContent.seq);
                break;
            default:
                break;
        }

        return 0;
    }

    @Override
    public boolean loadChannelFromCache(Context mContext, int position) {
        // A null context or a missing cache file returns false without touching the device.
        if (mContext != null && mChannelCacheFileName != null
                && CacheUtil.isExistDataCache(mContext, mChannelCacheFileName)) {
            mChannelTitle = (HashMap<String, SDK_ChannelNameConfigAll>) CacheUtil.getObjectFromFile(mContext, mChannelCacheFileName);
            // The whole file is read on each call, and the device at position is updated only if
            // its mac has an entry. position must be a valid index into mDeviceList.
            if (mChannelTitle != null && mChannelTitle.get(G.ToString(mDeviceList.get(position).st_0_Devmac)) != null) {
                mDeviceList.get(position).setChannel(mChannelTitle.get(G.ToString(mDeviceList.get(position).st_0_Devmac)));
                mChannelTitle = null;
                return true;

            } else {
                // The map is dropped on both paths so the next load reads the file again.
                mChannelTitle = null;
            }
        }
        return false;
    }

    @Override
    public void checkUpdate() {

    }
}
