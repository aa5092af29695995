package com.mobile.myeye.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;

/** The account's devices in a dialog over playback; its back button reports onBackClickListener. */
public class DeviceListDialog extends DialogFragment {
    private OnBackClickListener mListener;

    public void setOnBackClickListener(OnBackClickListener l) {
        mListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        Button back = new Button(getContext());
        back.setText(FunSDK.TS("Back"));
        back.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onBackClickListener();
        });
        root.addView(back);
        for (SDBDeviceInfo dev : DataCenter.Instance().GetDevList()) {
            TextView tv = new TextView(getContext());
            tv.setText(G.ToString(dev.st_1_Devname) + " (" + G.ToString(dev.st_0_Devmac) + ")");
            tv.setPadding(0, 16, 0, 16);
            root.addView(tv);
        }
        return root;
    }

    public interface OnBackClickListener {
        void onBackClickListener();
    }
}
