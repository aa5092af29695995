/*
 * Shows the presenter's alarms as a multiple-choice list and deletes the checked ones in one
 * request. The list fills only once both the view exists and setData has supplied the presenter,
 * so the two may happen in either order. Row positions in the ListView match indexes in mList,
 * which is how checked rows are mapped back to alarms. After a delete request, deleteSuccess is
 * the step that confirms it and hides the fragment.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.mainpage.mainalarm.data.AlarmPicVideoInfo;
import com.mobile.myeye.mainpage.mainalarm.presenter.AlarmPicVideoShowPresenter;
import com.mobile.myeye.utils.MyUtils;
import com.ui.base.APP;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit list of the alarm page: tick several alarms, or all, and delete them at once.
 */
public class AlarmInfoListFragment extends BaseFragment {
    private ListView mListView;
    private AlarmPicVideoShowPresenter mPresenter;
    private List<AlarmPicVideoInfo> mList = new ArrayList<>();

    @Override
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_alarm_info_list, container, false);
        BaseActivity.InitItemLaguage(root);
        mListView = root.findViewById(R.id.lv_alarm_info_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.findViewById(R.id.tv_alarm_info_select_all).setOnClickListener(v -> {
            // Checks everything unless everything is already checked. For example, 3 of 5 checked
            // makes all 5 checked; 5 of 5 clears all.
            boolean all = mListView.getCheckedItemCount() < mList.size();
            for (int i = 0; i < mList.size(); i++) {
                mListView.setItemChecked(i, all);
            }
        });
        root.findViewById(R.id.tv_alarm_info_delete).setOnClickListener(v -> deleteSelected());
        updateList();
        return root;
    }

    public void setData(AlarmPicVideoShowPresenter presenter) {
        mPresenter = presenter;
        updateList();
    }

    private void updateList() {
        // Either call may come first; the later one fills the list.
        if (mListView == null || mPresenter == null) {
            return;
        }
        List<AlarmPicVideoInfo> list = mPresenter.getAlarmInfos(mPresenter.getSelectedAlarmType());
        // mList is replaced by whatever the presenter returns for its selected alarm type, or by
        // an empty list on null.
        mList = list == null ? new ArrayList<>() : list;
        List<String> items = new ArrayList<>();
        for (AlarmPicVideoInfo info : mList) {
            items.add(info.getAlarmTime() + "  " + MyUtils.GetAlarmType(info.getAlarmEvent()));
        }
        // Old check marks refer to positions in the previous list, so they are cleared before the
        // new adapter is set.
        mListView.clearChoices();
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, items));
    }

    /**
     * Collects the alarms at the checked positions. With none checked, it shows a toast and sends
     * no request.
     */
    private void deleteSelected() {
        List<AlarmPicVideoInfo> selected = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mListView.isItemChecked(i)) {
                selected.add(mList.get(i));
            }
        }
        if (selected.isEmpty()) {
            Toast.makeText(getContext(), FunSDK.TS("Delete_selected2"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress shown here is not closed within this class.
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        mPresenter.deleteAlarmMsgs(selected);
    }

    public void deleteSuccess() {
        Toast.makeText(getContext(), FunSDK.TS("Delete_Success"), Toast.LENGTH_SHORT).show();
        // Hides rather than removes the fragment, so the parent can show it again and setData can
        // refill it.
        getParentFragmentManager().beginTransaction().hide(this).commit();
    }

    @Override
    public void onAttachFragment() {
    }
}
