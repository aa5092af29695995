/*
 * Wraps a Dialog with one list that shows presets, tours or a multi-choice preset list, chosen by
 * mViewType. requestPresetList or requestTourList must run first, because they record the device
 * and channel that every later PTZ command and config save uses. Config replies arrive in
 * OnFunSDKResult, which replaces the cached JSON arrays and redraws the list. Adding a preset or a
 * tour appends to the cached array and writes the whole array back; a failed save only shows a
 * toast.
 */
package com.mobile.myeye.activity.preset;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * PTZ presets and tours of one channel: go to a preset or add one at the current position, start
 * a tour, make a tour of presets, stop the running tour. The lists are the device's "PTZ.Preset"
 * ([{"Id","Name"}]) and "PTZ.Tour" ([{"Id","Name","Presets":[id...]}]) configs; moves are
 * "OPPTZControl" commands.
 */
public class PresetDlg implements IFunSDKResult, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String PRESET = "PTZ.Preset";
    private static final String TOUR = "PTZ.Tour";
    private static final int VIEW_PRESET = 0;
    private static final int VIEW_TOUR = 1;
    private static final int VIEW_ADD_TOUR = 2;
    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTitle;
    private final ListView mListView;
    private final EditText mEtName;
    private final int mUserId;
    private String mDevId;
    private int mChn;
    private int mViewType;
    /**
     * Cached config arrays. They are empty until a reply arrives, and a failed or keyless reply
     * resets them to empty.
     */
    private JSONArray mPresets = new JSONArray();
    private JSONArray mTours = new JSONArray();

    public PresetDlg(Context ctx) {
        mContext = ctx;
        mDialog = new Dialog(ctx);
        mDialog.setContentView(R.layout.dlg_preset);
        mTitle = mDialog.findViewById(R.id.tv_preset_title);
        mListView = mDialog.findViewById(R.id.lv_preset);
        mListView.setOnItemClickListener(this);
        mEtName = mDialog.findViewById(R.id.et_preset_name);
        mDialog.findViewById(R.id.btn_preset_add).setOnClickListener(this);
        // Registers this object as the receiver of SDK replies to requests made with mUserId.
        mUserId = FunSDK.GetId(0, this);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }

    public void setCancelable(boolean b) {
        mDialog.setCancelable(b);
    }

    public void showPresetView() {
        show(VIEW_PRESET, "Preset", "Add");
    }

    public void showTourView() {
        show(VIEW_TOUR, "Tour", null);
    }

    public void showAddTourView() {
        show(VIEW_ADD_TOUR, "Add_Tour", "Save");
    }

    private void show(int type, String title, String button) {
        mViewType = type;
        mTitle.setText(FunSDK.TS(title));
        mEtName.setText("");
        // The name field and button are hidden in the tour view, so onClick only runs for the
        // preset and add-tour views.
        mDialog.findViewById(R.id.ll_preset_add).setVisibility(button == null ? View.GONE : View.VISIBLE);
        if (button != null) {
            ((TextView) mDialog.findViewById(R.id.btn_preset_add)).setText(FunSDK.TS(button));
        }
        // Multi-choice is used only when building a tour, so that onClick can read the checked
        // rows back.
        mListView.setChoiceMode(type == VIEW_ADD_TOUR ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        // Redraws from the cached arrays; a list requested just before may still be empty until
        // its reply arrives.
        updateList();
        mDialog.show();
    }

    public void requestPresetList(String devId, int chn) {
        mDevId = devId;
        mChn = chn;
        // Asynchronous: the cached array is replaced only when the reply reaches OnFunSDKResult.
        FunSDK.DevGetConfigByJson(mUserId, devId, PRESET, 4096, chn, 5000, 0);
    }

    public void requestTourList(String devId, int chn) {
        mDevId = devId;
        mChn = chn;
        FunSDK.DevGetConfigByJson(mUserId, devId, TOUR, 4096, chn, 5000, 0);
    }

    public void stopTour() {
        // Guarded because sendPtz needs the device that a list request records.
        if (mDevId != null) {
            sendPtz("StopTour", 0);
        }
    }

    private void sendPtz(String command, int id) {
        try {
            // Builds
            // {"Name":"OPPTZControl","OPPTZControl":{"Command":…,"Parameter":{"Channel":chn,"Id":id}}}
            // and sends it as raw bytes.
            JSONObject param = new JSONObject().put("Channel", mChn).put("Id", id);
            JSONObject ptz = new JSONObject().put("Command", command).put("Parameter", param);
            String json = new JSONObject().put("Name", "OPPTZControl").put("OPPTZControl", ptz).toString();
            FunSDK.DevCmdGeneral(mUserId, mDevId, 1400, "OPPTZControl", -1, 5000, json.getBytes(), -1, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveList(String name, JSONArray list) {
        try {
            // Writes {"Name": name, name: list}, the same shape OnFunSDKResult reads back with
            // optJSONArray(name).
            String json = new JSONObject().put("Name", name).put(name, list).toString();
            FunSDK.DevSetConfigByJson(mUserId, mDevId, name, json, mChn, 5000, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateList() {
        // The add-tour view lists presets, so its row positions match indices in mPresets.
        JSONArray items = mViewType == VIEW_TOUR ? mTours : mPresets;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            // Rows read "Id  Name". A non-object entry becomes a blank row, which keeps row
            // positions aligned with the array.
            names.add(o == null ? "" : o.optInt("Id") + "  " + o.optString("Name"));
        }
        mListView.setAdapter(new ArrayAdapter<>(mContext, mViewType == VIEW_ADD_TOUR
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
    }

    private static int nextId(JSONArray list) {
        // Returns one above the largest Id, and at least 1. Ids 3 and 7 give 8, an empty list
        // gives 1, and gaps are not reused.
        int id = 1;
        for (int i = 0; i < list.length(); i++) {
            id = Math.max(id, list.optJSONObject(i).optInt("Id") + 1);
        }
        return id;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the add-tour view, taps only toggle check marks, which the ListView handles itself.
        if (mViewType == VIEW_PRESET) {
            sendPtz("GotoPreset", mPresets.optJSONObject(position).optInt("Id"));
        } else if (mViewType == VIEW_TOUR) {
            sendPtz("StartTour", mTours.optJSONObject(position).optInt("Id"));
            // Starting a tour closes the dialog, while going to a preset keeps it open for further
            // moves.
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        String name = mEtName.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(mContext, FunSDK.TS("Please_enter_name"), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (mViewType == VIEW_PRESET) {
                // SetPreset stores the new preset at the current position, and the whole list is
                // then saved as config, so both the position and the name persist.
                int id = nextId(mPresets);
                mPresets.put(new JSONObject().put("Id", id).put("Name", name));
                sendPtz("SetPreset", id);
                saveList(PRESET, mPresets);
                updateList();
            } else {
                JSONArray ids = new JSONArray();
                for (int i = 0; i < mPresets.length(); i++) {
                    // Checked rows are positions in mPresets, so each one maps straight to a
                    // preset Id.
                    if (mListView.isItemChecked(i)) {
                        ids.put(mPresets.optJSONObject(i).optInt("Id"));
                    }
                }
                // When nothing is selected, nothing is saved and no message is shown.
                if (ids.length() == 0) {
                    return;
                }
                mTours.put(new JSONObject().put("Id", nextId(mTours)).put("Name", name).put("Presets", ids));
                saveList(TOUR, mTours);
                mDialog.dismiss();
            }
            mEtName.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Only config replies naming one of the two lists are handled; ex.str tells which array to
        // replace.
        if (msg.what == 5128 && (PRESET.equals(ex.str) || TOUR.equals(ex.str))) {
            JSONArray list = new JSONArray();
            // A negative result, missing data, bad JSON or a missing key all leave list empty,
            // which clears that cache.
            if (msg.arg1 >= 0 && ex.pData != null) {
                try {
                    JSONArray got = new JSONObject(G.ToString(ex.pData)).optJSONArray(ex.str);
                    list = got == null ? list : got;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (PRESET.equals(ex.str)) {
                mPresets = list;
            } else {
                mTours = list;
            }
            updateList();
        } else if (msg.what == 5129 && msg.arg1 < 0) {
            Toast.makeText(mContext, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
        }
        return 0;
    }
}
