/*
 * Builds the list of the user's devices whose capabilities include "xmc.service.support", and
 * checks a device's login before the cloud service view opens. updateSupportCloudDevList starts
 * one asynchronous capability query per device with a valid SN and tracks the open queries in
 * countGet. Each callback adds a supporting device once, deduplicated by devId in isExistMap, and
 * the view gets the list when the count reaches zero. checkDevLogin either jumps straight to the
 * cloud service or first requests the device's SystemInfo through FunSDK. The reply arrives in
 * OnFunSDKResult: success caches hardware and software strings and jumps, and an error shows a
 * password, offline or general message.
 */
package com.mobile.myeye.mainpage.mainalarm.presenter;

import android.os.Message;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.HandleConfigData;
import com.lib.bean.SysDevAbilityInfoBean;
import com.lib.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.dialog.XMPromptDlg;
import com.mobile.myeye.mainpage.mainalarm.contract.DeviceListAlarmInfoContract;
import com.mobile.myeye.manager.PwdErrorManager;
import com.mobile.myeye.manager.sysability.OnSysAbilityResultLisener;
import com.mobile.myeye.manager.sysability.SysAbilityManager;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.StringUtils;
import com.ui.base.APP;
import com.ui.base.ErrorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceListAlarmInfoPresenter implements DeviceListAlarmInfoContract.IDeviceListAlarmInfoPresenter {
    private DeviceListAlarmInfoContract.IDeviceListAlarmInfoView mView;
    // 设备列表
    private List<SysDevAbilityInfoBean> supportCloudDevList;
    /**
     * Holds the device ids already in supportCloudDevList, so a second callback for the same
     * device adds nothing.
     */
    private HashMap<String, Boolean> isExistMap;
    /**
     * Counts capability queries still open, and also serves as the lock object in
     * updateSupportCloudDevList.
     */
    private AtomicInteger countGet;
    private int userId;
    /**
     * Holds the serial of the last device passed to checkDevLogin; OnFunSDKResult uses it for
     * error dialogs and preference keys, so only the latest check is tracked.
     */
    private String mDevSn;
    private List<SDBDeviceInfo> mDeviceInfoList;
    /**
     * Set when the view must be refreshed after the last query returns: on a resort, or once a
     * callback adds a device.
     */
    private boolean isNeedUpdateUi;

    public DeviceListAlarmInfoPresenter(DeviceListAlarmInfoContract.IDeviceListAlarmInfoView view,List<SDBDeviceInfo> mDeviceInfoList) {
        mView = view;
        this.mDeviceInfoList = mDeviceInfoList;
        countGet = new AtomicInteger();
        // Registers this presenter with FunSDK, so replies to requests made with userId reach
        // OnFunSDKResult.
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public void updateSupportCloudDevList(boolean isReSort) {
        synchronized (countGet){
            // A nonzero count means an earlier batch is still open, so this request is dropped
            // instead of starting a second batch.
            if (countGet.get() > 0) {
                return;
            }
            if (supportCloudDevList == null) {
                supportCloudDevList = new ArrayList<>();
            }
            if (isExistMap == null) {
                isExistMap = new HashMap<>();
            }
            // A resort rebuilds the list from empty and forces a refresh; otherwise existing
            // entries stay and a refresh waits for a newly added device.
            if (isReSort) {
                supportCloudDevList.clear();
                isExistMap.clear();
                isNeedUpdateUi = true;
            }else {
                isNeedUpdateUi = false;
            }
            dealWithCloudDevList();
        }

    }

    @Override
    public void checkDevLogin(String sn) {
        mDevSn = sn;
        if (DataCenter.Instance().isFirstLoginDev(mView.getContext(), sn)) {
            // On a first login the SystemInfo config is requested to confirm the credentials
            // before going on; the answer is handled in OnFunSDKResult.
            FunSDK.DevGetConfigByJson(userId, sn, "SystemInfo", 1024, -1, 5000, 0);
        } else {
            mView.jumpToCloudService();
        }
    }
    private void dealWithCloudDevList() {
        try {
            // The count is reset so that it equals the number of queries started in this pass.
            countGet.set(0);
            for (SDBDeviceInfo info : mDeviceInfoList) {
                if (null == info) {
                    continue;
                }
                // Only entries whose SN is non-empty and passes isSn are queried; other entries
                // are neither queried nor counted.
                if (MyUtils.isSn(info.getSN()) && !StringUtils.isStringNULL(info.getSN())) {
                    // The count goes up before the call so the decrement in the callback balances
                    // it.
                    countGet.incrementAndGet();
                    SysAbilityManager.getInstance().getSysDevAbilityInfos(mView.getContext(), info.getSN(), true,new OnSysAbilityResultLisener<SysDevAbilityInfoBean>() {
                        @Override
                        public void onSupportResult(SysDevAbilityInfoBean sysDevAbilityInfoBean) {
                            countGet.decrementAndGet();
                            // A null result or an already listed devId adds nothing, but the count
                            // above has still gone down.
                            if (sysDevAbilityInfoBean != null && !isExistMap.containsKey(sysDevAbilityInfoBean.getDevId())) {
                                if (sysDevAbilityInfoBean.isConfigSupport("xmc.service.support")) {
                                    isNeedUpdateUi = true;
                                    supportCloudDevList.add(sysDevAbilityInfoBean);
                                    isExistMap.put(sysDevAbilityInfoBean.getDevId(), true);
                                }
                            }
                            // For example, with three devices queried, the third callback moves
                            // the count from 1 to 0 and, if a device was added or a resort was
                            // asked for, the view gets the whole list.
                            if (countGet.get() <= 0 && isNeedUpdateUi) {
                                mView.onUpdateSupportCloudDevListResult(supportCloudDevList);
                            }
                        }
                    });
                }
            }
            // This is reached when nothing is open after the loop, for example when no device had
            // a valid SN; the view then gets the current list even if isNeedUpdateUi is false.
            if (countGet.get() <= 0) {
                mView.onUpdateSupportCloudDevListResult(supportCloudDevList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If an exception occurs while starting queries, the view gets null instead of a list,
            // so it must accept null.
            mView.onUpdateSupportCloudDevListResult(null);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 is an SDK error code; non-negative replies are sorted by msg.what.
        if (msg.arg1 < 0) {
            if ("SystemInfo".equals(msgContent.str)) {
                APP.HideProgess();
                if (msg.arg1 == -11301) {// 密码错误
                    // Because && binds tighter than ||, a stored value of 1 or 4 always allows
                    // reset, while other values above 2 need an internet login. For example, 3
                    // with a local login gives false, and 1 gives true either way.
                    boolean canReset = SPUtil.getInstance(mView.getContext()).getSettingParam(mDevSn + "QuestionORVerifyQRCode", -1) == 1
                            || SPUtil.getInstance(mView.getContext()).getSettingParam(mDevSn + "QuestionORVerifyQRCode", -1) == 4
                            || SPUtil.getInstance(mView.getContext()).getSettingParam(mDevSn + "QuestionORVerifyQRCode", -1) > 2
                            && DataCenter.Instance().getLoginAttribute().isLoginByInternet();
                    // Retrying from the dialog calls checkDevLogin again with the device id, which
                    // repeats the SystemInfo request.
                    XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(),
                            DataCenter.Instance().GetDBDeviceInfo(mDevSn), msgContent.seq,
                            new PwdErrorManager.OnRepeatSendMsgListener() {
                                @Override
                                public void onSendMsg(int msgSeq, String devId) {
                                    checkDevLogin(devId);
                                }
                            }, canReset,true);

                } else if (msg.arg1 == -11307) {// 设备不在线
                    // An offline device on its first login gets a combined first-login and offline
                    // hint; otherwise the standard error display is used.
                    if (DataCenter.Instance().isFirstLoginDev(mView.getContext(), mDevSn)) {
                        Toast.makeText(
                                mView.getContext(),
                                FunSDK.TS("TR_First_To_Login_Tips") + "\n"
                                        + FunSDK.TS("Device_not_online"),
                                Toast.LENGTH_LONG).show();
                    } else {
                        ErrorManager.Instance().ShowError(msg.what, msg.arg1,
                                msgContent.str, false);
                    }
                } else {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1,
                            msgContent.str, false);
                }
            } else {
                ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            }

        } else {
            switch (msg.what) {
                // Only this message code, when it carries the SystemInfo name, is acted on; other
                // successful replies are ignored.
                case 5128:
                    APP.HideProgess();
                    if ("SystemInfo".equals(msgContent.str)) {
                        HandleConfigData handleConfigData = new HandleConfigData();
                        // The jump happens only when pData parses into a SystemInfoBean; if
                        // parsing fails, the progress is hidden and the user stays on this screen.
                        if (msgContent.pData != null
                                && handleConfigData.getDataObj(
                                G.ToString(msgContent.pData),
                                SystemInfoBean.class)) {
                            SystemInfoBean systemInfoBean = (SystemInfoBean) handleConfigData
                                    .getObj();
                            if (systemInfoBean != null) {
                                String sHardWare = systemInfoBean
                                        .getHardWare();
                                String sSoftWare = systemInfoBean
                                        .getSoftWareVersion();
                                // Updates the stored device info under the serial taken from the
                                // reply, passing msg.arg2 along, then caches the hardware and
                                // software strings under keys built from that serial.
                                DataCenter.Instance().UpdateDeviceInfo(
                                        systemInfoBean.getSerialNo(),
                                        systemInfoBean, msg.arg2);

                                SPUtil.getInstance(mView.getContext()).setSettingParam(
                                        "device_hardware" + systemInfoBean.getSerialNo(),
                                        sHardWare);
                                SPUtil.getInstance(mView.getContext()).setSettingParam(
                                        "device_software" + systemInfoBean.getSerialNo(),
                                        sSoftWare);
                            }
                            mView.jumpToCloudService();

                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return 0;
    }
}
