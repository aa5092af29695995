package com.mobile.myeye.mainpage.personalcenter.menu.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.fragment.BaseFragment;

/**
 * The personal center tab.
 */
public class PersonalCenterFragment extends BaseFragment {

    @Override
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(inflater.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(FunSDK.TS("tab_local"));
        return tv;
    }

    @Override
    public void onAttachFragment() {
    }
}
