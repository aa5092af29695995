package com.mobile.myeye.mainpage.localmedia.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.fragment.BaseFragment;

/**
 * The images tab: the snapshots and recordings kept on the phone.
 */
public class LocalMediaFragment extends BaseFragment {

    @Override
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(inflater.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(FunSDK.TS("tab_images"));
        return tv;
    }

    @Override
    public void onAttachFragment() {
    }

    /** Back leaves the tab to the main page's exit check. */
    public boolean canBack() {
        return true;
    }
}
