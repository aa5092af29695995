/*
 * Defines the two sides of the device-list screen. The presenter receives SDK replies as an
 * IFunSDKResult and handles requests about devices. The view shows progress, dialogs and per-row
 * results. Most calls carry the list position, so a reply can be reported back to the matching
 * row.
 */
package com.mobile.myeye.mainpage.maindevlist.contract;

import android.content.Context;

import com.lib.IFunSDKResult;
import com.lib.sdk.struct.SDBDeviceInfo;

/** The device tab: the list screen and the presenter that asks the devices. */
public interface DeviceListContract {
    /**
     * Requests take both the device record and its position. The position is what the matching
     * view callback reports back.
     */
    public interface IDeviceListPresenter extends IFunSDKResult {
        void requestSafetyAbility(SDBDeviceInfo info, int position);
        void requestSystemInfo(SDBDeviceInfo info, int position, boolean showProgressDialog, boolean showError);
        void requestSystemFunction(SDBDeviceInfo info, int position);
        boolean refreshDeviceList();
        void refreshDevice(SDBDeviceInfo info, int position);
        void requestDeleteDevice(SDBDeviceInfo info, int position);
        void requestEditDevice(SDBDeviceInfo info, int position);
        boolean loadChannelFromCache(Context ctx, int position);
        void checkUpdate();
    }
    /**
     * Paired callbacks such as editDevice and editDeviceResult first ask the presenter to act,
     * then report its outcome for the same position.
     */
    public interface IDeviceListView {
        Context getContext();
        void showProgress(boolean isCancelEnabled, String title);
        void hideProgress();
        void showUpdateDlg(String changeLog);
        void selectChange();
        void requestSystemInfoResult(boolean success, int pos);
        void showPassErrorDialog(int pos);
        void requestChannelName(int pos);
        void requestChannelNameResult(boolean success, int pos);
        void refreshListResult(boolean success);
        void showEdit(int pos);
        void editDevice(int pos);
        void editDeviceResult(boolean success, int pos);
        void refreshDevice(int pos);
        void deleteDevice(int pos);
        void deleteDeviceResult(boolean success, int pos);
    }
}
