/*
 * Builds its view in code: a back button, then one row per device from DataCenter's list, labelled
 * with name and serial. A tap hands that device's channel 0 to play, which takes the windows
 * already open from either the remote play presenter or RemotePlayActivity, appends the chosen
 * one, passes the list to the host's setMultiWindows and closes the dialog.
 */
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
import com.mobile.myeye.activity.RemotePlayActivity;
import com.mobile.myeye.device.devremoteplay.contract.DevRemotePlayContract;
import com.mobile.myeye.device.devremoteplay.view.DevRemotePlayActivity;
import com.mobile.myeye.entity.PlayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's devices in a dialog over playback; its back button reports onBackClickListener.
 * Tapping a device plays its channel 0 in a new window beside the screen's current ones.
 */
public class DeviceListDialog extends DialogFragment {
    /**
     * Also checked in play: when it is the remote play presenter, its play list is the base for
     * the new windows.
     */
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
            // Dismisses before reporting, so the listener already sees the dialog closed.
            dismiss();
            if (mListener != null) mListener.onBackClickListener();
        });
        root.addView(back);
        for (SDBDeviceInfo dev : DataCenter.Instance().GetDevList()) {
            TextView tv = new TextView(getContext());
            tv.setText(G.ToString(dev.st_1_Devname) + " (" + G.ToString(dev.st_0_Devmac) + ")");
            tv.setPadding(0, 16, 0, 16);
            // Made for each device inside the loop, so each row's click carries its own device.
            PlayInfo chosen = new PlayInfo(0, G.ToString(dev.st_0_Devmac));
            tv.setOnClickListener(v -> play(chosen));
            root.addView(tv);
        }
        return root;
    }

    private void play(PlayInfo chosen) {
        List<PlayInfo> infos = new ArrayList<>();
        // This branch needs the host to be a DevRemotePlayActivity, since getActivity is cast to
        // it.
        if (mListener instanceof DevRemotePlayContract.IDevRemotePlayPresenter) {
            infos.addAll(((DevRemotePlayContract.IDevRemotePlayPresenter) mListener).getPlayInfo());
            infos.add(chosen);
            ((DevRemotePlayActivity) getActivity()).setMultiWindows(infos, 0);
        } else if (getActivity() instanceof RemotePlayActivity) {
            // Its window list is not public: the selected window's device (kept in DataCenter) stays.
            infos.add(new PlayInfo(DataCenter.Instance().nOptChannel, DataCenter.Instance().strOptDevID));
            // The chosen device goes last, after the windows already shown; two playing windows
            // plus a tap give a list of three.
            infos.add(chosen);
            ((RemotePlayActivity) getActivity()).setMultiWindows(infos, 0);
        }
        // Also reached when neither host type matches, in which case the tap only closes the
        // dialog.
        dismiss();
    }

    public interface OnBackClickListener {
        void onBackClickListener();
    }
}
