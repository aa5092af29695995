/*
 * Runs one day's alarm search for a device and channel and keeps the parsed results for the view.
 * The caller sets the device id, then calls searchAlarmInfo. The SDK answers through
 * OnFunSDKResult, which replaces the held list and tells the view whether the search succeeded.
 * The view then reads the list through getAlarmInfoList.
 */
package com.mobile.myeye.mainpage.mainalarm.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.mainpage.mainalarm.contract.AlarmPushInfoContract;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Searches the alarm messages of one device and channel (-1: all) for one day.
 */
public class AlarmPushInfoPresenter implements IFunSDKResult {
    private static final int MAX_COUNT = 500;
    private final AlarmPushInfoContract.IAlarmPushInfoView mView;
    private final int mChn;
    private final Calendar mDay;
    private final List<AlarmInfo> mAlarmInfoList = new ArrayList<>();
    private String mDevId;
    private int mUserId;

    public AlarmPushInfoPresenter(AlarmPushInfoContract.IAlarmPushInfoView view, int chn, Calendar day, boolean isCloud) {
        mView = view;
        mChn = chn;
        mDay = day;
        // Passes this presenter as the result receiver. The returned id is the handle later passed
        // to SearchAlarmInfo.
        mUserId = FunSDK.GetId(mUserId, this);
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }

    public String getDevId() {
        return mDevId;
    }

    public List<AlarmInfo> getAlarmInfoList() {
        return mAlarmInfoList;
    }

    public boolean isAlarmInfoEmpty() {
        return mAlarmInfoList.isEmpty();
    }

    /**
     * mDevId must already be set. The query covers 00:00:00 to 23:59:59 of mDay and asks for at
     * most MAX_COUNT messages.
     */
    public void searchAlarmInfo() {
        // Locale.ENGLISH keeps the digits ASCII whatever the phone's language. For example, the
        // day renders as 2024-03-05 and not in local numerals.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(mDay.getTime());
        MpsClient.SearchAlarmInfo(mUserId, mDevId, mChn, day + " 00:00:00", day + " 23:59:59", MAX_COUNT, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == 6003) {
            // The list is cleared on every reply, so a failed or empty search leaves no stale
            // entries from an earlier day.
            mAlarmInfoList.clear();
            if (msg.arg1 > 0) {
                mAlarmInfoList.addAll(parseAlarmInfos(ex.str));
            }
            // arg1 of 0 counts as success with an empty list. Only a negative arg1 reports
            // failure.
            mView.onSearchAlarmInfoResult(msg.arg1 >= 0);
        }
        return 0;
    }

    /** The alarm messages of a 6003 reply. */
    static List<AlarmInfo> parseAlarmInfos(String json) {
        List<AlarmInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                AlarmInfo info = new AlarmInfo();
                // Entries whose onParse returns false are dropped silently.
                if (info.onParse(array.get(i).toString())) {
                    list.add(info);
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }
}
