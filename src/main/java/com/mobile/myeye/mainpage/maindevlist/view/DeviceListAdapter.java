/*
 * Backs an expandable device list: one group row per device with a check box and an optional
 * action menu, and one child row per channel with its own check box. Check states live in
 * mPlayInformation, one PlayInformation per serial, with channel slots 0 to 63. Every change to
 * them tells the view through selectChange. Internal redraws call super.notifyDataSetChanged,
 * which skips the rescan for new devices.
 */
package com.mobile.myeye.mainpage.maindevlist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.bean.PlayInformation;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.R;
import com.mobile.myeye.mainpage.maindevlist.contract.DeviceListContract;

import java.util.HashMap;
import java.util.List;

/**
 * The device list: a group row per device (state, name, serial, its check box and its row
 * actions), a child row per channel with its own check box. Checked channels are kept per serial
 * in PlayInformation.
 */
public class DeviceListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<SDBDeviceInfo> mList;
    private DeviceListContract.IDeviceListView mView;
    private boolean mShowMenu;
    /**
     * Position of the one group whose action menu is open; -1 when none is open.
     */
    private int mMenuPos = -1;
    /**
     * This class only ever adds entries, keyed by serial. Devices that share a serial share one
     * entry.
     */
    private HashMap<String, PlayInformation> mPlayInformation = new HashMap<>();

    public DeviceListAdapter(Context ctx, List<SDBDeviceInfo> list, DeviceListContract.IDeviceListView view, boolean showMenu) {
        mContext = ctx;
        mList = list;
        mView = view;
        mShowMenu = showMenu;
        addPlayInformation();
    }

    /**
     * Adds an empty entry for any listed device that has none yet, so devices added to the shared
     * list get check states before their rows are drawn.
     */
    private void addPlayInformation() {
        for (SDBDeviceInfo info : mList) {
            String sn = G.ToString(info.st_0_Devmac);
            if (!mPlayInformation.containsKey(sn)) {
                mPlayInformation.put(sn, new PlayInformation(sn));
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rescans for new devices only on outside refreshes, when the list may have changed.
        addPlayInformation();
        super.notifyDataSetChanged();
    }

    /** Checks or unchecks every channel of the device at groupPos. */
    public void changeSelectListState(int groupPos, boolean select) {
        if (groupPos < 0 || groupPos >= mList.size()) {
            return;
        }
        addPlayInformation();
        SDBDeviceInfo info = mList.get(groupPos);
        PlayInformation playInfo = mPlayInformation.get(G.ToString(info.st_0_Devmac));
        int count = getChildrenCount(groupPos);
        // Writes all 64 slots so every one has a value. With 4 channels and select true, slots 0
        // to 3 become true and 4 to 63 false.
        for (int i = 0; i < 64; i++) {
            playInfo.getHashMap().put(i, select && i < count);
        }
        notifyDataSetChanged();
        mView.selectChange();
    }

    /** The number of checked channels of the listed devices. */
    public int getCurrentSelectCount() {
        int count = 0;
        for (SDBDeviceInfo info : mList) {
            PlayInformation playInfo = mPlayInformation.get(G.ToString(info.st_0_Devmac));
            if (playInfo != null) {
                for (Boolean b : playInfo.getHashMap().values()) {
                    if (b) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public HashMap<String, PlayInformation> getPlayInformation() {
        return mPlayInformation;
    }

    private int selectedChannels(int groupPos) {
        PlayInformation playInfo = mPlayInformation.get(G.ToString(mList.get(groupPos).st_0_Devmac));
        int n = 0;
        // Counts only slots below the device's channel count; a missing entry gives 0.
        for (int i = 0; playInfo != null && i < getChildrenCount(groupPos); i++) {
            if (playInfo.getHashMap().get(i)) {
                n++;
            }
        }
        return n;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int g) {
        SDK_ChannelNameConfigAll channel = mList.get(g).getChannel();
        // Clamps the reported count to 0..64. For example, 100 becomes 64, -1 becomes 0, and no
        // channel data gives 0.
        return channel == null ? 0 : Math.max(0, Math.min(channel.nChnCount, 64));
    }

    @Override
    public Object getGroup(int g) {
        return mList.get(g);
    }

    @Override
    public Object getChild(int g, int c) {
        return G.ToString(mList.get(g).getChannel().st_channelTitle[c]);
    }

    @Override
    public long getGroupId(int g) {
        return g;
    }

    @Override
    public long getChildId(int g, int c) {
        return c;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int g, boolean expanded, View v, ViewGroup p) {
        // Rows are recycled, so every field and listener below is set again on each bind.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_device_list_group, p, false);
        }
        SDBDeviceInfo info = mList.get(g);
        ((TextView) v.findViewById(R.id.tv_dev_name)).setText(info.getDeviceName());
        ((TextView) v.findViewById(R.id.tv_dev_sn)).setText(G.ToString(info.st_0_Devmac));
        TextView state = v.findViewById(R.id.tv_dev_state);
        state.setText(FunSDK.TS(info.isOnline ? "Online" : "Offline"));
        state.setSelected(info.isOnline);
        v.findViewById(R.id.iv_dev_state).setSelected(info.isOnline);
        ImageView check = v.findViewById(R.id.iv_dev_check);
        // Captured at bind time; the click handler uses this value, which the redraw after each
        // change refreshes.
        final int selected = selectedChannels(g);
        check.setSelected(selected > 0);
        // Checking a device whose channels are not known yet asks for them; the fragment checks
        // it when they arrive.
        check.setOnClickListener(view -> {
            // With any channel checked, a tap clears all of them. For example, 2 of 4 checked
            // become 0. Otherwise all known channels are checked.
            if (selected > 0) {
                changeSelectListState(g, false);
            } else if (getChildrenCount(g) > 0) {
                changeSelectListState(g, true);
            } else {
                mView.requestChannelName(g);
            }
        });
        View more = v.findViewById(R.id.iv_dev_more);
        more.setVisibility(mShowMenu ? View.VISIBLE : View.GONE);
        more.setOnClickListener(view -> {
            // A tap on the open row closes it; a tap on another row moves the menu there. showEdit
            // fires only on opening.
            mMenuPos = mMenuPos == g ? -1 : g;
            if (mMenuPos == g) {
                mView.showEdit(g);
            }
            // A full redraw closes the menu that was drawn on the previously open row.
            super.notifyDataSetChanged();
        });
        v.findViewById(R.id.ll_dev_menu).setVisibility(mMenuPos == g ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.btn_dev_edit).setOnClickListener(view -> onMenu(0, g));
        v.findViewById(R.id.btn_dev_refresh).setOnClickListener(view -> onMenu(1, g));
        v.findViewById(R.id.btn_dev_delete).setOnClickListener(view -> onMenu(2, g));
        return v;
    }

    private void onMenu(int action, int g) {
        // The menu closes before the action is dispatched. Action 0 edits, 1 refreshes, and any
        // other value deletes.
        mMenuPos = -1;
        super.notifyDataSetChanged();
        if (action == 0) {
            mView.editDevice(g);
        } else if (action == 1) {
            mView.refreshDevice(g);
        } else {
            mView.deleteDevice(g);
        }
    }

    @Override
    public View getChildView(final int g, final int c, boolean last, View v, ViewGroup p) {
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_device_list_child, p, false);
        }
        ((TextView) v.findViewById(R.id.tv_chn_name)).setText((String) getChild(g, c));
        ImageView check = v.findViewById(R.id.iv_chn_check);
        final PlayInformation playInfo = mPlayInformation.get(G.ToString(mList.get(g).st_0_Devmac));
        // Relies on the slot for c already holding a value; a null would fail when unboxed.
        check.setSelected(playInfo.getHashMap().get(c));
        check.setOnClickListener(view -> {
            // Flips only this channel. Changing the count of checked channels lets the group check
            // box and the view's totals follow on the redraw.
            playInfo.getHashMap().put(c, !playInfo.getHashMap().get(c));
            super.notifyDataSetChanged();
            mView.selectChange();
        });
        return v;
    }

    @Override
    public boolean isChildSelectable(int g, int c) {
        return true;
    }
}
