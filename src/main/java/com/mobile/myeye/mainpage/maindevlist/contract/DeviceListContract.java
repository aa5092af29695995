package com.mobile.myeye.mainpage.maindevlist.contract;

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
import com.lib.IFunSDKResult;
import com.lib.sdk.struct.SDBDeviceInfo;

public interface DeviceListContract {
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
