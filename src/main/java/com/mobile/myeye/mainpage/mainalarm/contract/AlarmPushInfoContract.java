/*
 * Callbacks of the alarm push list: the adapter reports record, share and row clicks with the row
 * position, and the view receives whether an alarm search succeeded.
 */
package com.mobile.myeye.mainpage.mainalarm.contract;

import android.content.Context;
import android.view.View;

public interface AlarmPushInfoContract {
    public interface IAlarmPushInfoAdapter {
        void onItemRecordClick(View itemView, int pos);
        void onItemShareClick(View v, int pos);
        void onItemPushInfoClick(View v, int pos);
    }
    public interface IAlarmPushInfoView {
        Context getContext();
        void onSearchAlarmInfoResult(boolean result);
    }
}
