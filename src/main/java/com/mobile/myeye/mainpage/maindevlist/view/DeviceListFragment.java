/*
 * Shows the user's devices as an expandable list of devices and their channels, and drives search,
 * sorting, editing, deletion, adding devices by QR scan, and starting live preview. The fragment
 * is the view for a presenter built over the same mDeviceList that both list adapters show, so
 * filtering, sorting and drag moves all rewrite that one list, while DataCenter's device list
 * stays the full copy and is sorted in step. The presenter runs device requests and answers
 * through view callbacks such as requestChannelNameResult, editDeviceResult and
 * deleteDeviceResult. Order comes from DeviceComparator, driven by mSortType, a saved serial order
 * and stored use counts. Push messages arrive through EventBus between creation and onDestroyView.
 */
package com.mobile.myeye.mainpage.maindevlist.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.bean.PlayInformation;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.RetrievePasswordActivity;
import com.mobile.myeye.activity.ScanQRCodeActivity;
import com.mobile.myeye.adapter.DeviceListRecyclerAdapter;
import com.mobile.myeye.device.adddevice.view.AddDeviceActivity;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.entity.UseFrequency;
import com.mobile.myeye.entity.WiFiDevice;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.mainpage.mainalarm.view.AlarmPushInfoActivity;
import com.mobile.myeye.mainpage.maindevlist.contract.DeviceListContract;
import com.mobile.myeye.mainpage.maindevlist.presenter.DeviceListPresenter;
import com.mobile.myeye.monitor.view.MonitorActivity;
import com.mobile.myeye.push.entity.PushMsgBean;
import com.mobile.myeye.service.PushService;
import com.mobile.myeye.service.UpdateService;
import com.mobile.myeye.utils.CacheUtil;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.view.MyAlertDialog;
import com.mobile.myeye.view.MyExpandableListView;
import com.mobile.myeye.view.sweetAlert.SweetAlertDialog;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.mobile.myeye.widget.DragRecyclerView;
import com.mobile.utils.XUtils;
import com.ui.base.APP;
import com.ui.controls.dialog.PasswordErrorDlg;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter's view contract plus the list's pull-to-refresh, group-click and
 * child-click callbacks; the presenter calls back into the view methods below with a device
 * position that indexes mDeviceList.
 */
public class DeviceListFragment extends BaseFragment implements View.OnClickListener, DeviceListContract.IDeviceListView, MyExpandableListView.IXListViewListener,
                                                                ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Used both as the activity request code for the scanner and as the permission request code
     * for the camera, so onRequestPermissionsResult and onActivityResult both match on it.
     */
    private static final int SCANSQUARE_REQUESTCODE = 1;
    /**
     * Request code for AddDeviceActivity; onActivityResult only takes a new device from it when
     * the result code is 100.
     */
    private static final int ADD_DEVICE = 2;
    private ImageView mIvScan;
    private TextView mTvTitle;
    private ImageView mIvTitleDrop;
    private ImageView mIvSearch;
    private ImageView mIvAdd;
    private RelativeLayout mRlSearchTitle;
    private ImageView mIvSearchBack;
    private EditText mEtSearch;
    private RelativeLayout mRlDevListEmpty;
    private RelativeLayout mRlDevList;

    private DeviceListAdapter mDeviceListAdapter;
    private DeviceListRecyclerAdapter mDeviceListRecyclerAdapter;
    /**
     * The list that both adapters and the presenter are built over; search narrows it to matches
     * and sorting reorders it, while DataCenter's list keeps every device.
     */
    private List<SDBDeviceInfo> mDeviceList;
    /**
     * Serials in the user's chosen drag order, loaded from and saved to a file named after the
     * stored user name; null until a saved order exists. DeviceComparator uses an entry's index
     * here as its rank in mode 2.
     */
    private List<String> mDevIdList;

    // device list
    private MyExpandableListView mMyExpandableListView;

    // start preview
    private Button mBtnSelectChannel;

    // sort mode
    private RelativeLayout mRlSortTitle;
    private TextView mTvSortCancel;
    private TextView mTvSortConfirm;
    private TextView mTvDevSize;
    private DragRecyclerView mDragRecyclerView;
    private ImageView mIvSortBack;
    private LinearLayout mLlSortMode;
    /**
     * Read by DeviceComparator on every compare and kept in the "Sort_mode" setting; mode 2 is
     * only set when a drag sort is confirmed, not when the drag screen opens.
     */
    private int mSortType = 1;   // 0:sort by sn  1:sort by online  2:sort by user  3:sort by use times
    private CheckedTextView mTvSortBySn;
    private CheckedTextView mTvSortByOnline;
    private CheckedTextView mTvSortByUser;
    private CheckedTextView mTvSortByUseTimes;

    // edit device
    private LinearLayout mLlEditDevice;
    /**
     * Position of the device being edited, passed to the presenter and handed back in
     * editDeviceResult.
     */
    private int mCurrentEdit;
    /**
     * The list entry itself, not a copy, so the field writes in editDeviceInfo change the shown
     * device.
     */
    private SDBDeviceInfo mDeviceInfo;
    private TextView mTvInfo;
    private EditText mEtName;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private Button mBtnEditCancel;
    private Button mBtnEditOK;

    /**
     * Set when a system info request was sent whose result should mark the group selected or not;
     * the first result callback that sees it set applies the state and clears it. One flag serves
     * every position.
     */
    private boolean mIsGetChannelNameCallBack;
    /**
     * True once a drag moved any item; confirming saves the order only when it is set, and cancel
     * or back clears it.
     */
    private boolean mHasMoved;
    /**
     * File name for the saved drag order, taken from the "user_username" setting so each user
     * keeps a separate order.
     */
    private String mCacheSortFileName;
    /** To prevent frequent refresh operations, set a time limit */
    private long mLastRefreshTime;

    /**
     * The delete confirmation dialog, kept so deleteDeviceResult can turn it into a success or
     * error message.
     */
    private SweetAlertDialog mDeleteDlg;
    /**
     * Clone of the edited device taken before the form is applied, read by editDeviceResult to
     * roll back a refused edit.
     */
    private SDBDeviceInfo mOldDeviceInfo;

    private DeviceListContract.IDeviceListPresenter mPresenter;

    @Override

    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        // Views must be found before listeners and data are set, since initListener and initData
        // use the fields initView fills. The push service starts only for internet login, and the
        // EventBus registration below is undone in onDestroyView.
        initView(view);
        initListener();
        initData();
        if(DataCenter.Instance().getLoginAttribute().isLoginByInternet()){
            startService();
        }
        //register for getting notified when push result
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     *   start push service
     */
    private void startService(){
        // The service is stopped before it is started, so a running instance begins again with
        // pushFlag false; a failed start is only logged.
        Intent intent = new Intent(mActivity, PushService.class);
        mActivity.stopService(intent);
        intent.putExtra("pushFlag", false);
        try {
            mActivity.startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void showProgress(boolean isCancelEnabled, String title){
        APP.setProgressCancelable(isCancelEnabled);
        APP.ShowProgess(title);
    }
    @Override
    public void hideProgress() {
        APP.HideProgess();
    }
    @Override
    public void showUpdateDlg(final String changeLog) {
        // Hides the progress first, then shows nothing if the activity is finishing; OK starts
        // UpdateService only when a change log was given, and either button closes the dialog.
        hideProgress();
        if (!this.mActivity.isFinishing()) {
            final MyAlertDialog dialog = new MyAlertDialog(this.mActivity);
            dialog.setTitle(changeLog);
            dialog.setPositiveButton(FunSDK.TS("OK"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeLog != null) {
                        try {
                            mActivity.startService(new Intent(DeviceListFragment.this.getContext(), UpdateService.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(FunSDK.TS("Cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    // initial data
    private void initData() {
        // Restores the saved drag order and sort mode before anything sorts, since
        // DeviceComparator reads both; the mode defaults to 1 when unset.
        mCacheSortFileName = SPUtil.getInstance(mActivity).getSettingParam("user_username", "");
        mDevIdList = (List<String>) CacheUtil.getObjectFromFile(mActivity, mCacheSortFileName);
        mSortType = SPUtil.getInstance(getContext()).getSettingParam("Sort_mode", 1);
        mDeviceList = new ArrayList<>();
        mDeviceList.addAll(DataCenter.Instance().GetDevList());
        // Both adapters get the same mDeviceList, so a drag move in the recycler view also changes
        // the order in the expandable list.
        mDeviceListRecyclerAdapter = new DeviceListRecyclerAdapter(mActivity, mDeviceList);
        mDragRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mDragRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));//添加分割线
        mDragRecyclerView.setAdapter(mDeviceListRecyclerAdapter);
        mDragRecyclerView.setOnItemDragCallBackListener(mOnItemDragCallBackListener);

        mDeviceListAdapter = new DeviceListAdapter(getContext(), mDeviceList, this, true);
        mMyExpandableListView.setAdapter(mDeviceListAdapter);
        mMyExpandableListView.setGroupIndicator(null);
        mMyExpandableListView.setPullLoadEnable(false);
        mMyExpandableListView.setPullRefreshEnable(true);
        mMyExpandableListView.setSearchViewVisible(false);

        // The presenter is handed the same list, so its updates land in the entries shown.
        mPresenter = new DeviceListPresenter(this, mDeviceList);

        APP.SetCurActive(getActivity());
        // When refreshDeviceList starts a refresh, a background thread hides the progress after
        // 8000 ms even if no result has arrived; refreshListResult also hides it.
        if (mPresenter.refreshDeviceList()){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(8000);
                        APP.HideProgess();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        // Sets the empty or list layout and the header buttons from DataCenter's device count.
        checkList();
    }

    // initial event,listener
    private void initListener() {
        // Every button and sort option routes to onClick, which switches on the view id.
        mIvScan.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mIvTitleDrop.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvSearchBack.setOnClickListener(this);
        mEtSearch.addTextChangedListener(mTextWatcher);
        mMyExpandableListView.setXListViewListener(this);
        mMyExpandableListView.setOnGroupClickListener(this);
        mMyExpandableListView.setOnChildClickListener(this);
        mBtnSelectChannel.setOnClickListener(this);
        mTvSortCancel.setOnClickListener(this);
        mTvSortConfirm.setOnClickListener(this);
        mIvSortBack.setOnClickListener(this);
        mTvSortBySn.setOnClickListener(this);
        mTvSortByOnline.setOnClickListener(this);
        mTvSortByUser.setOnClickListener(this);
        mTvSortByUseTimes.setOnClickListener(this);
        mBtnEditOK.setOnClickListener(this);
        mBtnEditCancel.setOnClickListener(this);
    }

    // initial view
    private void initView(View view) {
        mIvScan = view.findViewById(R.id.iv_dev_list_scan);
        mTvTitle = view.findViewById(R.id.tv_dev_list_title_name);
        mIvTitleDrop = view.findViewById(R.id.iv_dev_list_title_drop);
        mIvSearch = view.findViewById(R.id.iv_dev_list_search);
        mIvAdd = view.findViewById(R.id.iv_dev_list_add);
        mRlSearchTitle = view.findViewById(R.id.rl_search_title);
        mIvSearchBack = view.findViewById(R.id.iv_dev_list_search_back);
        mEtSearch = view.findViewById(R.id.et_dev_list_search);
        mRlDevListEmpty = view.findViewById(R.id.rl_dev_list_empty);
        mRlDevList = view.findViewById(R.id.rl_device_list);
        mMyExpandableListView = view.findViewById(R.id.MyListView);
        mBtnSelectChannel = view.findViewById(R.id.btn_start_preview);
        mRlSortTitle = view.findViewById(R.id.rl_sort_title);
        mTvSortCancel = view.findViewById(R.id.tv_sort_cancel);
        mTvSortConfirm = view.findViewById(R.id.tv_sort_confirm);
        mDragRecyclerView = view.findViewById(R.id.dragRecyclerView);
        mIvSortBack = view.findViewById(R.id.iv_dev_list_sort_back);
        mLlSortMode = view.findViewById(R.id.ll_sort_mode);
        mTvDevSize = view.findViewById(R.id.tv_dev_size);
        mTvSortBySn = view.findViewById(R.id.ctv_sort_by_sn);
        mTvSortByOnline = view.findViewById(R.id.ctv_sort_by_online);
        mTvSortByUser = view.findViewById(R.id.ctv_sort_by_user);
        mTvSortByUseTimes = view.findViewById(R.id.ctv_sort_by_use_times);
        mLlEditDevice = view.findViewById(R.id.ll_device_edit);
        mTvInfo = view.findViewById(R.id.tv_info);
        mEtName = view.findViewById(R.id.et_name);
        mEtUserName = view.findViewById(R.id.et_username);
        mEtPassword = view.findViewById(R.id.et_passwd);
        mBtnEditCancel = view.findViewById(R.id.btn_cancel);
        mBtnEditOK = view.findViewById(R.id.btn_confirm);
    }

    /**
     * hide keyboard
     */
    private void setInputHide() {
        // Hides the keyboard for the window of mLayout; nothing happens when the input service is
        // unavailable.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * user sort callback
     */
    private DragRecyclerView.OnItemDragCallBackListener mOnItemDragCallBackListener = new DragRecyclerView.OnItemDragCallBackListener() {
        @Override
        public boolean onMove(int fromPosition, int toPosition) {
            // Remove then insert keeps every other item in order: moving 0 to 2 in [A, B, C]
            // removes A to give [B, C], then inserts at 2 for [B, C, A].
            SDBDeviceInfo info = mDeviceList.get(fromPosition);
            mDeviceList.remove(fromPosition);
            mDeviceList.add(toPosition, info);
            mDeviceListRecyclerAdapter.notifyItemMoved(fromPosition, toPosition);
            mHasMoved = true;
            return true;
        }

        // Swiping does nothing; only moves change the list.
        @Override
        public void onSwipe(int position) {
        }
    };

    /**
     * filter the device list by name or serial number
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-blank text filters DataCenter's full list, matching name or serial with a
            // case-sensitive contains on the untrimmed text; blank text restores every device. For
            // example "ab " keeps only names or serials holding "ab" followed by a space.
            if (s.toString().trim().length() != 0) {
                List<SDBDeviceInfo> searchList = new ArrayList<>();
                for (int i = 0; i < DataCenter.Instance().GetDevList().size(); i++) {
                    SDBDeviceInfo info = DataCenter.Instance().GetDevList().get(i);
                    if (G.ToString(info.st_1_Devname).contains(s)
                            || G.ToString(info.st_0_Devmac).contains(s)) {
                        searchList.add(info);
                    }
                }
                mDeviceList.clear();
                mDeviceList.addAll(searchList);
            } else {
                mDeviceList.clear();
                mDeviceList.addAll(DataCenter.Instance().GetDevList());
            }
            // The selection count may change with the list, so the preview button is refreshed
            // before the list redraws.
            selectChange();
            mDeviceListAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };


    /**
     * sort by user-defined
     */
    public void setSortDevByUserShow(boolean isSort) {
        // Swaps the expandable list for the drag list in user sort mode and back again; both
        // adapters redraw because they share mDeviceList.
        if (isSort) {
            mRlSortTitle.setVisibility(View.VISIBLE);
            mMyExpandableListView.setVisibility(View.GONE);
            mDragRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRlSortTitle.setVisibility(View.GONE);
            mDragRecyclerView.setVisibility(View.GONE);
            mMyExpandableListView.setVisibility(View.VISIBLE);
        }
        mDeviceListAdapter.notifyDataSetChanged();
        mDeviceListRecyclerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dev_list_scan:
                // Opens the scanner at once if the camera is granted; otherwise asks for it, and
                // onRequestPermissionsResult opens the scanner on grant.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(mActivity, ScanQRCodeActivity.class), SCANSQUARE_REQUESTCODE);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, SCANSQUARE_REQUESTCODE);
                }
                break;
            case R.id.tv_dev_list_title_name:
            case R.id.iv_dev_list_title_drop:
                // The sort menu opens only with at least one device and not under direct login;
                // the drop icon's selected state tracks whether the menu is open.
                if (DataCenter.Instance().GetDevList().size() > 0 && DataCenter.Instance().getLoginAttribute().getLoginType() != Define.LOGIN_BY_DIRECT) {
                    showSortTypeView(!mIvTitleDrop.isSelected());
                }
                break;
            case R.id.iv_dev_list_search:
                mRlSearchTitle.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_dev_list_add:
                startActivityForResult(new Intent(mActivity, AddDeviceActivity.class), ADD_DEVICE);
                break;
            case R.id.iv_dev_list_search_back:
                mRlSearchTitle.setVisibility(View.GONE);
                // Clearing the text fires the watcher, which puts the full list back.
                mEtSearch.setText("");
                break;
            case R.id.btn_cancel:
                mEtName.setError(null);
                mLlEditDevice.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                editDeviceInfo();
                break;
            case R.id.btn_start_preview: //to play
                // Preview needs between 1 and 32 chosen channels: 33 shows the check-failed toast
                // and 0 asks for a channel. Any chosen device logged in as default, 666666 or
                // guest blocks the start and its name is shown.
                int selectCount = mDeviceListAdapter.getCurrentSelectCount();
                if (selectCount <= 32 && selectCount >= 1) {
                    if (illegalUserNameAndPwd() != null) {
                        Toast.makeText(mActivity, illegalUserNameAndPwd() + " " + FunSDK.TS("UserName_illegal"), Toast.LENGTH_SHORT).show();
                    } else {
                        MonitorActivity.actionStart(mActivity, getPlayInfo());
                    }
                } else if (selectCount == 0) {
                    Toast.makeText(mActivity, FunSDK.TS("please_Choose_Channle_To_Play"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, FunSDK.TS("Check_channel_failed"), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_sort_cancel:   //cancel user sort
                // Cancel re-sorts both lists with the unchanged mode and saved order, undoing the
                // drag moves.
                mHasMoved = false;
                Collections.sort(mDeviceList, new DeviceComparator());
                Collections.sort(DataCenter.Instance().GetDevList(), new DeviceComparator());
                setSortDevByUserShow(false);
                break;
            case R.id.tv_sort_confirm:
                // Confirm switches to mode 2 and saves the new order only when something moved;
                // with nothing moved the old saved order stays.
                mSortType = 2;
                SPUtil.getInstance(getContext()).setSettingParam("Sort_mode", 2);
                if (mHasMoved) {
                    saveSortInfo();
                }
                mHasMoved = false;
                setSortDevByUserShow(false);
                break;
            case R.id.iv_dev_list_sort_back:
                showSortTypeView(false);
                break;
            // Each sort option here saves its mode, checks only itself, re-sorts both lists, calls
            // initPushList on DataCenter and closes the menu.
            case R.id.ctv_sort_by_sn:
                mSortType = 0;
                SPUtil.getInstance(getContext()).setSettingParam("Sort_mode", 0);
                mTvSortBySn.setChecked(true);
                mTvSortByOnline.setChecked(false);
                mTvSortByUser.setChecked(false);
                mTvSortByUseTimes.setChecked(false);
                Collections.sort(mDeviceList, new DeviceComparator());
                Collections.sort(DataCenter.Instance().GetDevList(), new DeviceComparator());
                DataCenter.Instance().initPushList();
                if (mDeviceListAdapter != null) {
                    mDeviceListAdapter.notifyDataSetChanged();
                }
                showSortTypeView(false);
                break;
            case R.id.ctv_sort_by_online:
                mSortType = 1;
                SPUtil.getInstance(getContext()).setSettingParam("Sort_mode", 1);
                mTvSortBySn.setChecked(false);
                mTvSortByOnline.setChecked(true);
                mTvSortByUser.setChecked(false);
                mTvSortByUseTimes.setChecked(false);
                Collections.sort(mDeviceList, new DeviceComparator());
                Collections.sort(DataCenter.Instance().GetDevList(), new DeviceComparator());
                DataCenter.Instance().initPushList();
                if (mDeviceListAdapter != null) {
                    mDeviceListAdapter.notifyDataSetChanged();
                }
                showSortTypeView(false);
                break;
            case R.id.ctv_sort_by_user:
                // User sort only opens the drag list; mSortType and the saved mode stay as they
                // were until confirm.
                setInputHide();
                setSortDevByUserShow(true);
                mTvSortBySn.setChecked(false);
                mTvSortByOnline.setChecked(false);
                mTvSortByUser.setChecked(true);
                mTvSortByUseTimes.setChecked(false);
                showSortTypeView(false);
                break;
            case R.id.ctv_sort_by_use_times: //by use times
                mSortType = 3;
                SPUtil.getInstance(getContext()).setSettingParam("Sort_mode", 3);
                mTvSortBySn.setChecked(false);
                mTvSortByOnline.setChecked(false);
                mTvSortByUser.setChecked(false);
                mTvSortByUseTimes.setChecked(true);
                Collections.sort(mDeviceList, new DeviceComparator());
                Collections.sort(DataCenter.Instance().GetDevList(), new DeviceComparator());
                DataCenter.Instance().initPushList();
                if (mDeviceListAdapter != null) {
                    mDeviceListAdapter.notifyDataSetChanged();
                }
                showSortTypeView(false);
                break;
        }
    }

    /**
     * save modified sort information
     */
    public void saveSortInfo() {
        // Takes the order from mDeviceList as it stands, replaces DataCenter's list with it and
        // writes the serials to the per-user file. With mDevIdList [X, Y] after a drag,
        // DeviceComparator in mode 2 ranks X at 0 and Y at 1.
        mCacheSortFileName = SPUtil.getInstance(mActivity).getSettingParam("user_username", "");
        if (mDevIdList == null) {
            mDevIdList = new ArrayList<String>();
        }
        mDevIdList.clear();
        for (SDBDeviceInfo info : mDeviceList) {
            mDevIdList.add(G.ToString(info.st_0_Devmac));
        }
        DataCenter.Instance().GetDevList().clear();
        DataCenter.Instance().GetDevList().addAll(mDeviceList);
        CacheUtil.saveObjectToFile(mActivity, (Serializable) mDevIdList, mCacheSortFileName);
    }

    /** edit device information */
    private void editDeviceInfo() {
        if (mDeviceList == null) {
            return;
        }
        // The clone is taken before any field is written. mDeviceInfo is the very object held in
        // mDeviceList (see editDevice), so the edits land in the list at once. The clone restores
        // the serial and the DMZ port, and the name and credentials if the server refuses the edit.
        SDBDeviceInfo oldDeviceInfo  =(SDBDeviceInfo) mDeviceInfo.clone();
        mOldDeviceInfo = oldDeviceInfo;
        // Progress is shown before validation, so each failed check hides it again before
        // returning.
        APP.setProgressCancelable(false);
        APP.ShowProgess(FunSDK.TS("Saving2"));
        // An empty name after trimming stops the save with an error on the name field.
        if (MyUtils.isEmpty(mEtName.getText().toString().trim())) {
            mEtName.setError(FunSDK.TS("Please_enter_name"));
            APP.HideProgess();
            return;
        }
        String etUserName = mEtUserName.getText().toString();
        if (!MyUtils.isEmpty(etUserName)) {
            // User names default and guest in any case, and 666666, are refused; an empty user
            // name passes this check.
            if ("default".equals(etUserName.trim().toLowerCase()) || "666666".equals(etUserName.trim()) || "guest".equals(etUserName.trim().toLowerCase())) {
                mEtUserName.setError(FunSDK.TS("UserName_illegal"));
                APP.HideProgess();
                return;
            }
        }
        // Serial and DMZ port are written back from the clone, so those fields keep their values
        // across the save.
        mDeviceInfo.st_0_Devmac = oldDeviceInfo.st_0_Devmac;

        G.SetValue(mDeviceInfo.st_1_Devname, mEtName.getText().toString());
        mDeviceInfo.st_6_nDMZTcpPort = oldDeviceInfo.st_6_nDMZTcpPort;

        G.SetValue(mDeviceInfo.st_4_loginName, mEtUserName.getText().toString());

        G.SetValue(mDeviceInfo.st_5_loginPsw, mEtPassword.getText().toString());

        // Every group is collapsed before the presenter sends the edit; the answer arrives in
        // editDeviceResult.
        for (int i = 0; i < mDeviceListAdapter.getGroupCount(); i++) {
            mMyExpandableListView.collapseGroup(i);
        }
        mPresenter.requestEditDevice(mDeviceInfo, mCurrentEdit);
    }

    /**
     * show or hide the sort mode selection
     */
    private void showSortTypeView(boolean isShow) {
        // Showing the menu hides scan, search and add and shows the back arrow; hiding restores
        // them, with search shown only when the "Search_device" setting is false.
        mIvTitleDrop.setSelected(isShow);
        if (isShow) {
            mIvScan.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.GONE);
            mIvSortBack.setVisibility(View.VISIBLE);
            mLlSortMode.setVisibility(View.VISIBLE);
        } else {
            mIvScan.setVisibility(View.VISIBLE);
            mIvAdd.setVisibility(View.VISIBLE);
            mIvSortBack.setVisibility(View.GONE);
            mLlSortMode.setVisibility(View.GONE);
            if (!SPUtil.getInstance(getContext()).getSettingParam("Search_device", false))
                mIvSearch.setVisibility(View.VISIBLE);
            else
                mIvSearch.setVisibility(View.GONE);
        }
        // The count shown is DataCenter's full count, not the filtered one.
        mTvDevSize.setText(String.format(FunSDK.TS("TR_Current_Device_Num"), DataCenter.Instance().GetDevList().size()));
        // Checks follow the saved "Sort_mode" each time this runs, overriding any check set just
        // before the call.
        int sortType = SPUtil.getInstance(getContext()).getSettingParam("Sort_mode", 1);
        if (sortType == 0) {
            mTvSortBySn.setChecked(true);
            mTvSortByOnline.setChecked(false);
            mTvSortByUser.setChecked(false);
            mTvSortByUseTimes.setChecked(false);
        } else if (sortType == 1) {
            mTvSortBySn.setChecked(false);
            mTvSortByOnline.setChecked(true);
            mTvSortByUser.setChecked(false);
            mTvSortByUseTimes.setChecked(false);
        } else if (sortType == 2) {
            mTvSortBySn.setChecked(false);
            mTvSortByOnline.setChecked(false);
            mTvSortByUser.setChecked(true);
            mTvSortByUseTimes.setChecked(false);
        } else if (sortType == 3) {
            mTvSortBySn.setChecked(false);
            mTvSortByOnline.setChecked(false);
            mTvSortByUser.setChecked(false);
            mTvSortByUseTimes.setChecked(true);
        }
        // Under direct login scan, add, search and the drop icon stay hidden whatever the branch
        // above set.
        if (DataCenter.Instance().getLoginAttribute().getLoginType() == Define.LOGIN_BY_DIRECT) { // 直接登录
            mIvScan.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvTitleDrop.setVisibility(View.GONE);
        }
    }

    /**
     * Get all the channel information that needs to be played
     */
    public ArrayList<PlayInfo> getPlayInfo() {
        // Walks 64 channel slots for each shown device and collects each slot that the adapter's
        // PlayInformation map, keyed by serial, marks as chosen. Example: channels 0 and 3 ticked
        // on one device give two PlayInfo entries for that serial.
        ArrayList<PlayInfo> infoList = new ArrayList<>();
        for (int i = 0; i < mDeviceList.size(); i++) {
            for (int j = 0; j < 64; j++) {
                if (mDeviceListAdapter.getPlayInformation().get(G.ToString(mDeviceList.get(i).st_0_Devmac)).getHashMap().get(j)) {
                    infoList.add(new PlayInfo(j, G.ToString(mDeviceList.get(i).st_0_Devmac)));
                }
            }
        }
        return infoList;
    }

    /**
     * Returns the name of the first device with a chosen channel whose login is exactly default,
     * 666666 or guest, or null when there is none.
     */
    public String illegalUserNameAndPwd() {
        for (int i = 0; i < mDeviceList.size(); i++) {
            for (int j = 0; j < 64; j++) {
                if (mDeviceListAdapter.getPlayInformation().get(G.ToString(mDeviceList.get(i).st_0_Devmac)).getHashMap().get(j)) {
                    if ("default".equals(G.ToString(mDeviceList.get(i).st_4_loginName))
                            || "666666".equals(G.ToString(mDeviceList.get(i).st_4_loginName))
                            || "guest".equals(G.ToString(mDeviceList.get(i).st_4_loginName))) {
                        return G.ToString(mDeviceList.get(i).st_1_Devname);
                    }
                }
            }
        }
        return null;
    }


    /**
     * check is playing button need to be enable
     */
    @Override
    public void selectChange() {
        // With any channel chosen the button becomes active and shows the count, such as "(3)"
        // appended; with none it turns gray and asks for a channel.
        if (mDeviceListAdapter.getCurrentSelectCount() > 0) {
            mBtnSelectChannel.setBackgroundResource(R.drawable.btn_general);
            mBtnSelectChannel.setText(FunSDK.TS("start_preview") + "(" + mDeviceListAdapter.getCurrentSelectCount() + ")");
        } else {
            mBtnSelectChannel.setBackgroundResource(R.drawable.selector_btn_start_preview_gray);
            mBtnSelectChannel.setText(FunSDK.TS("Please_check_channel"));
        }
    }


    @Override
    public void requestSystemInfoResult(boolean success, int pos) {
        // Only a failure consumes the pending flag, clearing the group's selection; a success
        // leaves the flag for requestChannelNameResult.
        if (!success && mIsGetChannelNameCallBack) {
            mDeviceListAdapter.changeSelectListState(pos, false);
            mIsGetChannelNameCallBack = false;
        }
    }

    /**
     * password dialog
     */
    @Override
    public void showPassErrorDialog(final int pos){
        final SDBDeviceInfo devInfo = mDeviceList.get(pos);
        final PasswordErrorDlg dialog = PasswordErrorDlg.getInstance(mActivity);
        // The per-serial "QuestionORVerifyQRCode" setting, default -1, picks the dialog: 1 or 4,
        // or above 2 under internet login, gives a reset link to RetrievePasswordActivity; any
        // other value shows the error tips instead.
        if (SPUtil.getInstance(mActivity).getSettingParam(G.ToString(devInfo.st_0_Devmac) + "QuestionORVerifyQRCode", -1) == 1
                || SPUtil.getInstance(mActivity).getSettingParam(G.ToString(devInfo.st_0_Devmac) + "QuestionORVerifyQRCode", -1) ==4
                || (SPUtil.getInstance(mActivity).getSettingParam(G.ToString(devInfo.st_0_Devmac) + "QuestionORVerifyQRCode", -1) >2
                && DataCenter.Instance().getLoginAttribute().isLoginByInternet()) ){
            dialog.setTipsClickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity.getApplicationContext(), RetrievePasswordActivity.class);
                    intent.putExtra("DevSN", G.ToString(devInfo.st_0_Devmac));
                    mActivity.startActivity(intent);
                }
            }, FunSDK.TS("resetPassword"));
        } else {
            dialog.setErrorTips(G.ToString(devInfo.st_1_Devname), FunSDK.TS("forget_password_error_dialog_tip"));
            dialog.setTipsClickable(null, FunSDK.TS("resetPassword"));
        }
        dialog.setInputText("");
        dialog.setTextTitle(FunSDK.TS("input_password"));
        dialog.setTextCancel(FunSDK.TS("Cancel"));
        dialog.setTextConfirm(FunSDK.TS("OK"));
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(false);
            }
        });
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(true);
                String inputPass = dialog.getInputText();
                // The typed password is stored locally for the device before system info is
                // requested again, and the pending flag is set so the result decides the
                // selection.
                FunSDK.DevSetLocalPwd(G.ToString(devInfo.st_0_Devmac), G.ToString(devInfo.st_4_loginName), inputPass);
                mPresenter.requestSystemInfo(devInfo, pos, true, FunSDK.GetDevChannelCount(G.ToString(devInfo.st_0_Devmac)) <= 0);
                mIsGetChannelNameCallBack = true;

            }
        });
        dialog.setOnDismissListener(new PasswordErrorDlg.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, boolean bCancel) {
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    //request channel name
    @Override
    public void requestChannelName(int pos) {
        // With channels in cache the group is selected and expanded at once and system info is
        // refreshed; without them the selection waits for the result through the pending flag. The
        // last argument is whether the SDK reports no channels.
        if (mPresenter.loadChannelFromCache(mActivity, pos)) {
            mDeviceListAdapter.changeSelectListState(pos, true);
            mMyExpandableListView.expandGroup(pos, true);
            mPresenter.requestSystemInfo(mDeviceList.get(pos), pos, false, FunSDK.GetDevChannelCount(G.ToString(mDeviceList.get(pos).st_0_Devmac)) > 0 ? false : true);
        } else {
            mPresenter.requestSystemInfo(mDeviceList.get(pos), pos, true, FunSDK.GetDevChannelCount(G.ToString(mDeviceList.get(pos).st_0_Devmac)) <= 0 ? true : false);
            mIsGetChannelNameCallBack = true;
        }
    }

    @Override
    public void requestChannelNameResult(boolean success, int pos) {
        // Success selects the group when a request was pending, then expands and scrolls to it;
        // failure only clears a pending selection.
        if (success) {
            if (mIsGetChannelNameCallBack) {
                mDeviceListAdapter.changeSelectListState(pos, true);
                mIsGetChannelNameCallBack = false;
            }
            checkList();
            if (mMyExpandableListView != null) {
                mMyExpandableListView.expandGroup(pos);
                mMyExpandableListView.setSelection(pos);
            }
        } else {
            if (mIsGetChannelNameCallBack) {
                mDeviceListAdapter.changeSelectListState(pos, false);
                mIsGetChannelNameCallBack = false;
            }
        }
        mDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses between the empty layout and the list from DataCenter's count, which can be larger
     * than the filtered mDeviceList.
     */
    public void checkList() {
        if (mDeviceListAdapter != null) {
            mDeviceListAdapter.notifyDataSetChanged();
        }
        if (DataCenter.Instance().GetDevList() != null && DataCenter.Instance().GetDevList().size() > 0) {
            mRlDevListEmpty.setVisibility(View.GONE);
            mRlDevList.setVisibility(View.VISIBLE);
            mIvTitleDrop.setVisibility(View.VISIBLE);
            if (!SPUtil.getInstance(getContext()).getSettingParam("Search_device", false))
                mIvSearch.setVisibility(View.VISIBLE);
            else
                mIvSearch.setVisibility(View.GONE);
        } else {
            mRlDevListEmpty.setVisibility(View.VISIBLE);
            mRlDevList.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvTitleDrop.setVisibility(View.GONE);
        }
        // Direct login hides adding and scanning; every other login shows them again.
        if (DataCenter.Instance().getLoginAttribute().getLoginType() == Define.LOGIN_BY_DIRECT) {
            mIvScan.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvTitleDrop.setVisibility(View.GONE);
        } else {
            mIvScan.setVisibility(View.VISIBLE);
            mIvAdd.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void refreshListResult(boolean success) {
        // Sorts both lists in the current mode and rebuilds push info after every refresh, whether
        // it succeeded or not.
        APP.HideProgess();
        Collections.sort(mDeviceList, new DeviceComparator());
        Collections.sort(DataCenter.Instance().GetDevList(), new DeviceComparator());
        DataCenter.Instance().initPushList();
        mMyExpandableListView.stopRefresh();
        if (mDeviceListAdapter != null) {
            mDeviceListAdapter.notifyDataSetChanged();
        }
       // The notification prompt appears only for internet login, when DataCenter reports a link
       // and notifications are off; its confirm button opens this app's system settings page.
       if(DataCenter.Instance().getLoginAttribute().isLoginByInternet() && DataCenter.Instance().isHasLinked() && !MyUtils.isNotificationOpened(getContext())){
           SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
           sweetAlertDialog.setTitleText(FunSDK.TS("Warm_prompt"))
                   .setContentText(FunSDK.TS("TR_Open_Notification_Hint"))
                   .setCancelText(FunSDK.TS("Cancel"))
                   .setConfirmText(FunSDK.TS("set_now"))
                   .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                       @Override
                       public void onClick(SweetAlertDialog sweetAlertDialog) {
                           Intent intent = new Intent();
                           intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                           intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                           startActivity(intent);
                           sweetAlertDialog.dismiss();
                       }
                   })
                   .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                       @Override
                       public void onClick(SweetAlertDialog sweetAlertDialog) {
                           sweetAlertDialog.dismiss();
                       }
                   })
                   .show();
       }
    }

    @Override
    public void onAttachFragment() {

    }

    @Override
    public void showEdit(int pos) {
        // Only counts a use of the device, and only in mode 3; positions past the list end are
        // ignored.
        if(pos < mDeviceList.size()) {
            SDBDeviceInfo info = mDeviceList.get(pos);
            if (mSortType == 3) {
                recordUseTimes(G.ToString(info.st_0_Devmac));
            }
        }
    }

    @Override
    public void editDevice(int pos) {
        // Fills the edit panel from the entry at pos and keeps a reference to it; the label gets
        // an IP or serial prefix depending on what the serial field holds.
        if ( pos >= mDeviceList.size()) {
            return;
        }
        mCurrentEdit = pos;
        mDeviceInfo = mDeviceList.get(pos);
        String serialNum = G.ToString(mDeviceInfo.st_0_Devmac);
        if (MyUtils.isIP(serialNum)) {
            mTvInfo.setText(FunSDK.TS("IP2") + serialNum);
        } else if (MyUtils.isSn(serialNum)) {
            mTvInfo.setText(FunSDK.TS("SerialNumber2") + serialNum);
        } else {
            mTvInfo.setText(serialNum);
        }
        mEtName.setFilters(new InputFilter[]{MyUtils.getFilter(24)});
        mEtName.setText(mDeviceInfo.getDeviceName());
        mEtUserName.setText(G.ToString(mDeviceInfo.st_4_loginName));
        // The password comes from the SDK's local store, not from the device record.
        mEtPassword.setText(FunSDK.DevGetLocalPwd(G.ToString(mDeviceInfo.st_0_Devmac)));
        mLlEditDevice.setVisibility(View.VISIBLE);
    }

    @Override
    public void editDeviceResult(boolean success, int pos) {
        APP.HideProgess();
        // The panel and progress are closed whatever the outcome.
        mLlEditDevice.setVisibility(View.GONE);
        if (!success) {
            // The server kept the old name and credentials, so the entry gets them back.
            mDeviceList.get(pos).st_1_Devname = mOldDeviceInfo.st_1_Devname;
            mDeviceList.get(pos).st_4_loginName = mOldDeviceInfo.st_4_loginName;
            mDeviceList.get(pos).st_5_loginPsw = mOldDeviceInfo.st_5_loginPsw;
            Toast.makeText(mActivity, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
        }
        if (mDeviceListAdapter != null) {
            mDeviceListAdapter.notifyDataSetChanged();
        }
        // On success the entry at pos holds the edited fields, so push info is refreshed from it
        // by serial.
        if (success) {
            DataCenter.Instance().updatePushInfo(G.ToString(mDeviceList.get(pos).st_0_Devmac),mDeviceList.get(pos));
        }
    }

    /**
     * refresh device
     */
    @Override
    public void refreshDevice(int pos) {
        // Out-of-range positions are ignored.
        if(mDeviceList.size() > pos) {
            mPresenter.refreshDevice(mDeviceList.get(pos), pos);
        }
    }

    /**
     * delete device
     */
    @Override
    public void deleteDevice(final int pos) {
        // Devices cannot be deleted under direct login. Confirming turns the same dialog into a
        // waiting spinner, which deleteDeviceResult later turns into the result.
        if (DataCenter.Instance().getLoginAttribute().getLoginType() == Define.LOGIN_BY_DIRECT) {
            Toast.makeText(mActivity, FunSDK.TS("Direct_Delete_failed"), Toast.LENGTH_SHORT).show();
            return;
        }
        new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(FunSDK.TS("Delete"))
                .setContentText(FunSDK.TS("Delete_selected2"))
                .setConfirmText(FunSDK.TS("Yes"))
                .setCancelText(FunSDK.TS("Cancel"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mDeleteDlg = sweetAlertDialog;
                        mDeleteDlg.setTitleText(FunSDK.TS("Waiting2"))
                                .showCancelButton(false)
                                .showContentText(false)
                                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        mPresenter.requestDeleteDevice(mDeviceList.get(pos), pos);
                    }
                }).show();
    }

    @Override
    public void deleteDeviceResult(boolean success, int pos) {
        // The dialog loses its cancel button and listeners, so its OK only closes it.
        if (mDeleteDlg != null) {
            mDeleteDlg.showContentText(false)
                    .setConfirmText(FunSDK.TS("OK"))
                    .showCancelButton(false)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(null);
        }
        if (!success) {
            if (mDeleteDlg != null) {
                mDeleteDlg.setTitleText(FunSDK.TS("Delete_dev_e")).changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        } else {
            if (mDeleteDlg != null) {
                mDeleteDlg.setTitleText(FunSDK.TS("Delete_dev_s")).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
            // Cleanup reads the entry at pos before it is removed: stored WiFi records and the
            // delete broadcast apply only to serial-shaped ids, and the broadcast only under
            // internet login.
            mMyExpandableListView.collapseGroup(pos);
            SDBDeviceInfo info = mDeviceList.get(pos);
            String sn = G.ToString(info.st_0_Devmac);
            if (MyUtils.isSn(sn)) {
                List<WiFiDevice> wiFiDevices = WiFiDevice.findBySN(sn);
                if (wiFiDevices != null && wiFiDevices.size() > 0) {
                    for (WiFiDevice device : wiFiDevices) {
                        device.delete();
                    }
                }
                //update add flag
                if(DataCenter.Instance().getLoginAttribute().isLoginByInternet()){
                    Intent intent = new Intent("com.mobile.myeye.update_device");
                    intent.putExtra("device_sn",sn);
                    intent.putExtra("device_update_flag",Define.DEVICE_DELETE_FLAG);
                    mActivity.sendBroadcast(intent);
                }
            }

            // Removing by object drops the same instance from both the filtered and the full list,
            // even when their positions differ.
            mDeviceList.remove(info);
            DataCenter.Instance().GetDevList().remove(info);
            //delete push info
            PushDeviceInfo pushDeviceInfo = new PushDeviceInfo(sn,info);
            pushDeviceInfo.setPush(mActivity,false);
            DataCenter.Instance().deletePushInfo(sn);
            // Internet login also unlinks the serial on the push server; the callback ignores the
            // result.
            if( DataCenter.Instance().getLoginAttribute().isLoginByInternet()){
                MpsClient.UnlinkDev(FunSDK.GetId(userId, new IFunSDKResult() {
                    @Override
                    public int OnFunSDKResult(Message msg, MsgContent ex) {
                        return 0;
                    }
                }), sn, 0);
            }
            checkList();
            // The stored use count is reset to zero rather than removed.
            clearUseTimes(sn);
        }
    }
    /**
     * jump to monitor activity
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child position serves as the channel number, so child 2 plays channel 2 of that
        // device; blocked logins get a toast instead.
        if (mSortType == 3) {
            recordUseTimes(G.ToString(mDeviceList.get(groupPosition).st_0_Devmac));
        }

        if ("default".equals(G.ToString(mDeviceList.get(groupPosition).st_4_loginName)) || "666666".equals(G.ToString(mDeviceList.get(groupPosition).st_4_loginName)) || "guest".equals(G.ToString(mDeviceList.get(groupPosition).st_4_loginName))) {
            Toast.makeText(mActivity, G.ToString(mDeviceList.get(groupPosition).st_1_Devname) + " " + FunSDK.TS("UserName_illegal"), Toast.LENGTH_SHORT).show();
        } else {

            List<PlayInfo> playInfoList = new ArrayList<>();
            playInfoList.add(new PlayInfo(childPosition, G.ToString(mDeviceList.get(groupPosition).st_0_Devmac)));
            MonitorActivity.actionStart(mActivity, playInfoList);
        }
        // Returning false leaves the click to the list's default handling.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        SDBDeviceInfo info = mDeviceList.get(groupPosition);
        if (mSortType == 3) {
            recordUseTimes(G.ToString(info.st_0_Devmac));
        }
        // A collapsed group opens along one of three paths, depending on whether channel data is
        // on the device record, in the cache, or neither; an open group is deselected and
        // collapsed.
        if (!mMyExpandableListView.isGroupExpanded(groupPosition)) {
            if (info.getChannel() != null) {
                byte[] bytes = new byte[244];
                // A DevIsSearched return of 1 stores 0 under the serial's "MultiChannel" setting.
                int SearchType = FunSDK.DevIsSearched(G.ToString(info.st_0_Devmac), bytes);
                if (SearchType == 1) {
                    SPUtil.getInstance(mActivity).setSettingParam(G.ToString(info.st_0_Devmac) + "MultiChannel", 0);
                }
                //get safety ability
                if(mPresenter != null){
                    mPresenter.requestSafetyAbility(info, groupPosition);
                    // Both requests run each time a device with known channels is opened,
                    // refreshing safety ability and system info.
                    mPresenter.requestSystemInfo(info, groupPosition, false, false);
                }
                mMyExpandableListView.expandGroup(groupPosition, true);
            } else {
                // With cached channels the group is selected at once.
                if (mPresenter.loadChannelFromCache(getContext(), groupPosition)) {
                    mMyExpandableListView.expandGroup(groupPosition, true);
                    mPresenter.requestSystemInfo(info, groupPosition, false, FunSDK.GetDevChannelCount(G.ToString(info.st_0_Devmac)) <= 0 ? true : false);
                    mDeviceListAdapter.changeSelectListState(groupPosition, true);
                } else {
                    // Without cache but with a channel count from the SDK, placeholder titles are
                    // made: count 10 gives CAM01 through CAM09 and CAM10. They are stored under
                    // the serial in the shared "ChannelFile" map, and "is_nvr_or_dvr" is set when
                    // the count exceeds 1.
                    int count = FunSDK.GetDevChannelCount(G.ToString(info.st_0_Devmac));
                    if (count > 0) {
                        SDK_ChannelNameConfigAll all = new SDK_ChannelNameConfigAll();
                        all.nChnCount = count;
                        for (int i = 0; i < count; i++) {
                            G.SetValue(all.st_channelTitle[i], "CAM" + (i < 9 ? "0" + (i + 1) : i + 1));
                        }
                        HashMap<String, SDK_ChannelNameConfigAll> channels;
                        if (CacheUtil.isExistDataCache(mActivity, "ChannelFile")) {
                            channels = (HashMap<String, SDK_ChannelNameConfigAll>) CacheUtil.getObjectFromFile(mActivity, "ChannelFile");
                            if (channels == null) {
                                channels = new HashMap<>();
                            }
                        } else {
                            channels = new HashMap<>();
                        }
                        channels.put(G.ToString(info.st_0_Devmac), all);
                        CacheUtil.saveObjectToFile(mActivity, channels, "ChannelFile");
                        SPUtil.getInstance(mActivity).setSettingParam("is_nvr_or_dvr" + G.ToString(info.st_0_Devmac), all.nChnCount > 1);
                        info.setChannel(all);
                        mMyExpandableListView.expandGroup(groupPosition);
                    }
                    // System info is requested here in every case, and its result decides the
                    // selection through the pending flag.
                    mPresenter.requestSystemInfo(info, groupPosition, true, count <= 0 ? true : false);
                    mIsGetChannelNameCallBack = true;
                }
            }
        } else {
            mDeviceListAdapter.changeSelectListState(groupPosition, false);
            mMyExpandableListView.collapseGroup(groupPosition);
        }
        // Returning true stops the list's own expand and collapse, so only the calls above change
        // group state.
        return true;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * refresh
     */
    @Override
    public void onRefresh() {
        // Only internet login refreshes, at most once per 8000 ms: with the last refresh at 0, a
        // pull at 5000 just stops the spinner and one at 9000 refreshes. The time is recorded only
        // when a refresh actually starts.
        long refreshTime = System.currentTimeMillis();
        if(DataCenter.Instance().getLoginAttribute().isLoginByInternet()) {
            if( refreshTime - mLastRefreshTime > 8000) {
                if (mPresenter.refreshDeviceList()) {
                    mLastRefreshTime = refreshTime;
                } else {
                    mMyExpandableListView.stopRefresh();
                }
            } else {
                mMyExpandableListView.stopRefresh();
            }
        } else{
            mMyExpandableListView.stopRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("lmy", "DeviceListFragment  onResume");
        // Re-sorts both lists in the current mode each time the fragment resumes, then resets the
        // header and delivers any push held in DataCenter.
        if (mDeviceList != null) {
            Collections.sort(mDeviceList, new DeviceComparator());
            Collections.sort(DataCenter.Instance().GetDevList(), new DeviceComparator());
            checkList();
        }
        showSortTypeView(false);
        dealWithUntreatedPushMsg();
    }

    /**
     * user return
     */
    public boolean canBack() {
        // Closes one layer per back press in this order: sort menu, search bar, edit panel, drag
        // sort; returns true only when none of them is open.
        if (mLlSortMode.getVisibility() == View.VISIBLE) {// sort
            showSortTypeView(false);
            return false;
        } else if (mRlSearchTitle.getVisibility() == View.VISIBLE) { // this is for search
            mRlSearchTitle.setVisibility(View.GONE);
            mEtSearch.setText("");
            return false;
        } else if (mLlEditDevice.getVisibility() == View.VISIBLE) {
            mLlEditDevice.setVisibility(View.GONE);
            return false;
        } else if (mRlSortTitle.getVisibility() == View.VISIBLE) {
            // Leaving drag sort by back acts like cancel.
            mHasMoved = false;
            Collections.sort(mDeviceList, new DeviceComparator());
            Collections.sort(DataCenter.Instance().GetDevList(), new DeviceComparator());
            setSortDevByUserShow(false);
            return false;
        }
        return true;
    }

    /**
     * dealWithUntreatedPushMsg
     */
    private void dealWithUntreatedPushMsg() {
        // After 500 ms the message then stored is posted on EventBus and the slot cleared, so it
        // is delivered once.
        if (DataCenter.Instance().getNewPushMsg() != null) {
            new Handler().postDelayed(() -> {
                EventBus.getDefault().post(DataCenter.Instance().getNewPushMsg());
                DataCenter.Instance().setNewPushMsg(null);
            }, 500);
        }
    }

    /**
     * open the alarm info of a pushed message
     * @param pushMsgBean PushMsgBean
     */
    @Subscribe
    public void receiverOtherPushResult(PushMsgBean pushMsgBean) {
        Log.d("lmy","receiverOtherPushResult ---PushMsgBean:");
        // Pushes for serials not in DataCenter are dropped; the rest open the alarm page for that
        // device with channel -1.
        String sn = pushMsgBean.getSn();
        if (DataCenter.Instance().GetDBDeviceInfo(sn) == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), AlarmPushInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("devId", sn);
        intent.putExtra("channel_val", -1);
        intent.putExtra("Notif", true);
        intent.putExtra("Test", "test");
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SCANSQUARE_REQUESTCODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(mActivity, ScanQRCodeActivity.class), SCANSQUARE_REQUESTCODE);
            } else {
                // A refusal offers a dialog leading to the app's system settings.
                createSettingDialog( FunSDK.TS("No_Permission_CAMERA"));
            }
        }
    }

    private void createSettingDialog(String advice) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        // Concatenating with "" turns a null advice into the text "null" rather than failing.
        alertDialog.setMessage(""+ advice);
        alertDialog.setPositiveButton(FunSDK.TS("Settings"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface mDialogInterface, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton(FunSDK.TS("Cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface mDialogInterface, int which) {
                        mDialogInterface.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent extra) {
        super.onActivityResult(requestCode, resultCode, extra);
        // A result is treated as a link when it contains "http"
        // anywhere. Its "sv" parameter is decoded by the SDK into "sn", "user" and "pwd"
        // parameters.
        if (resultCode == Activity.RESULT_OK && requestCode == SCANSQUARE_REQUESTCODE) {
            //after scan click
            String scanResult = extra.getStringExtra("core_result");
            if(scanResult != null && scanResult.contains("http")){
                Map<String, String> map = MyUtils.parseUrlParams(scanResult);
                String sv = null;
                if(map != null){
                    sv = map.get("sv");
                }
                // A link without an "sv" value, or a decoded result without a serial-shaped "sn",
                // is an invalid code; the user defaults to admin when absent.
                if(sv != null && sv.length() > 0){
                    String devResult = FunSDK.DecQRCodeDevInfo(sv);
                    map = MyUtils.parseUrlParams(devResult);
                    String sn = null, usr = null, pwd = null;
                    if(map != null){
                        sn = map.get("sn");
                        usr = map.get("user");
                        pwd = map.get("pwd");
                    }

                    if (sn != null && sn.length() > 0 && MyUtils.isSn(sn)) {
                        if (usr == null || usr.length() == 0) {
                            usr = "admin";
                        }
                        Intent intent = new Intent(mActivity, AddDeviceActivity.class);
                        intent.putExtra("devSn", sn);
                        intent.putExtra("user", usr);
                        // A "pwd" value is passed along with the isMD5Pwd flag set.
                        if (pwd != null) {
                            intent.putExtra("isMD5Pwd", true);
                            intent.putExtra("devPassword", pwd);
                        }
                        startActivityForResult(intent, ADD_DEVICE);
                    } else {
                        Toast.makeText(mActivity, FunSDK.TS("TR_Invalid_QR_Code"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, FunSDK.TS("TR_Invalid_QR_Code"), Toast.LENGTH_SHORT).show();
                }
            } else if(MyUtils.isSn(scanResult)){
                //If it is sn
                Intent intent = new Intent(mActivity, AddDeviceActivity.class);
                intent.putExtra("devSn", scanResult);
                startActivityForResult(intent, ADD_DEVICE);
            }else {
                // deal with other QR code info
                dealWithQRCodeInfo(scanResult);
            }
        } else if (requestCode == ADD_DEVICE && resultCode == 100) {
            // A device added with result 100 joins both lists, gets an empty PlayInformation entry
            // so getPlayInfo finds it by serial, and is refreshed at its position, the last index
            // of mDeviceList.
            SDBDeviceInfo dbDeviceInfo = (SDBDeviceInfo) extra.getSerializableExtra("deviceInfo");
            if (dbDeviceInfo != null) {
                mDeviceList.add(dbDeviceInfo);
                mDeviceListAdapter.getPlayInformation().put(G.ToString(dbDeviceInfo.st_0_Devmac), new PlayInformation(G.ToString(dbDeviceInfo.st_0_Devmac)));
                DataCenter.Instance().GetDevList().add(dbDeviceInfo);
                checkList();
                mPresenter.refreshDevice(dbDeviceInfo, mDeviceList.size() - 1);
            }
        }
    }

    /**
     * scan sn
     * @param qRCodeResult String
     */
    private void dealWithQRCodeInfo(String qRCodeResult){
        try {
            // The SDK decodes the text into comma-separated fields; a serial in the first field
            // means user and password follow, with an optional time in seconds as the fifth.
            if (StringUtils.isStringNULL(qRCodeResult)) {
                Toast.makeText(getActivity(), FunSDK.TS("TR_Invalid_QR_Code"), Toast.LENGTH_LONG).show();
            } else {
                String qrResult = FunSDK.DecDevInfo(qRCodeResult);
                if (TextUtils.isEmpty(qrResult)) {
                    Toast.makeText(getActivity(), FunSDK.TS("TR_Invalid_QR_Code"), Toast.LENGTH_LONG).show();
                } else {
                    String[] splitResult = qrResult.split(",");
                    if (XUtils.isSn(splitResult[0])) {// if it is sn,should check expire time
                        // A code whose fifth field is an integer older than 1800 seconds is
                        // refused: stamped at 1000 and read at 3000 it is 2000 seconds old. Fewer
                        // fields than are read here raise an index error, caught below as an
                        // invalid code.
                        if (splitResult.length >= 5 && XUtils.isInteger(splitResult[4]) && ((System.currentTimeMillis() / 1000)
                                - Long.parseLong(splitResult[4]) > (1800))) {// if time over 1800s,code is expired
                            Toast.makeText(getActivity(), FunSDK.TS("TR_Invalid_QR_Code"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(mActivity, AddDeviceActivity.class); //Add device
                        intent.putExtra("devSn", splitResult[0]);//SN
                        intent.putExtra("user", splitResult[1]);//user
                        if (splitResult[2] != null) {
                            intent.putExtra("devPassword", splitResult[2]);
                        }
                        startActivityForResult(intent, ADD_DEVICE);
                    } else {// code the other type
                        // Anything not starting with a serial goes to the server check as the raw
                        // scanned text.
                        requestCheckCode(qRCodeResult);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), FunSDK.TS("TR_Invalid_QR_Code"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the main looper so answers from requestCheckCode can show toasts and dialogs. What 0
     * and 1 toast where the code was sent, 2 shows the returned code in a dialog; an empty serial
     * shows the invalid-code toast whatever the type.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            RetrievePasswordActivity.MessageData messageData = (RetrievePasswordActivity.MessageData) (message.obj);
            if(MyUtils.isEmpty(messageData.getSn())) {
                Toast.makeText(mActivity, FunSDK.TS("TR_Invalid_QR_Code"), Toast.LENGTH_LONG).show();
                return;
            }
            switch (message.what) {
                case 1://EMail
                    Toast.makeText(mActivity, FunSDK.TS("code_send_to") + ":" + messageData.getPhone() + "  " + FunSDK.TS("pls_check"), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(FunSDK.TS("code"));
                    builder.setMessage(messageData.getPhone());
                    builder.setPositiveButton(FunSDK.TS("OK"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                    break;
                case 0: //Phone
                    Toast.makeText(mActivity, FunSDK.TS("code_send_to") + ":" + messageData.getPhone() + "  " + FunSDK.TS("pls_check"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * request ep server
     * @param content String
     */
    public void requestCheckCode(String content){
        try {
            // The scanned text is URL-encoded before MyUtils builds the request address; the GET
            // uses a 10 s connect and a 20 s read timeout.
            String encodedContent = URLEncoder.encode(content, "UTF-8");
            String RequestCodeUrl = MyUtils.getRequestCodeUrl(mActivity,encodedContent);
            final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder()
                    .get()
                    .url(RequestCodeUrl)
                    .build();
            final Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp worker thread, so results reach the main thread through
                    // mHandler. Keys are checked in the order notifyPhone, notifyEmail,
                    // securityCode and only the first found is used; a body with none of them, a
                    // network failure or bad JSON sends no message.
                    String responseStr = response.body().string();
                    try {
                        JSONObject jsonObj = new JSONObject(responseStr);
                        if (jsonObj.has("notifyPhone")) {
                            String PhoneNo = jsonObj.optString("notifyPhone");
                            String sn = jsonObj.optString("sn");
                            Message message = new Message();
                            message.what = 0;
                            message.obj = new RetrievePasswordActivity.MessageData(sn,PhoneNo);
                            mHandler.sendMessage(message);
                        } else if (jsonObj.has("notifyEmail")) {
                            String email = jsonObj.optString("notifyEmail");
                            String sn = jsonObj.optString("sn");
                            Message message = new Message();
                            message.what = 1;
                            message.obj = new RetrievePasswordActivity.MessageData(sn,email);
                            mHandler.sendMessage(message);
                        } else if (jsonObj.has("securityCode")) {
                            String securityCode = jsonObj.optString("securityCode");
                            String sn= jsonObj.optString("sn");
                            Message message = new Message();
                            message.what = 2;
                            message.obj = new RetrievePasswordActivity.MessageData(sn,securityCode);
                            mHandler.sendMessage(message);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the serial in the saved order, or -1 when it is absent or no order was loaded.
     */
    private int getSortOrderNum(SDBDeviceInfo info) {
        if (mDevIdList != null) {
            return mDevIdList.indexOf(G.ToString(info.st_0_Devmac));
        }
        return -1;
    }

    /**
     * Stored use count for the serial, 0 when no record exists.
     */
    private int getUseTimes(SDBDeviceInfo info) {
        UseFrequency useFrequency = UseFrequency.findByDevSn(G.ToString(info.st_0_Devmac));
        return useFrequency == null ? 0 : useFrequency.times;
    }

    /**
     * Starts a new record at 1 or adds 1 to an existing one, then saves it.
     */
    private void recordUseTimes(String sn) {
        UseFrequency useFrequency = UseFrequency.findByDevSn(sn);
        if (useFrequency == null) {
            useFrequency = new UseFrequency(sn, 1);
        } else {
            useFrequency.times += 1;
        }
        useFrequency.save();
    }

    private void clearUseTimes(String sn) {
        UseFrequency useFrequency = UseFrequency.findByDevSn(sn);
        if (useFrequency != null) {
            useFrequency.times = 0;
            useFrequency.save();
        }
    }

    /**
     * Reads mSortType at each compare, so setting the mode before sorting changes the order. Mode
     * 0 sorts by serial; mode 1 puts online devices first, then sorts by serial.
     */
    private class DeviceComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            SDBDeviceInfo f1 = (SDBDeviceInfo) o1;
            SDBDeviceInfo f2 = (SDBDeviceInfo) o2;
            if (mSortType == 0){
                return G.ToString(f1.st_0_Devmac).compareTo(G.ToString(f2.st_0_Devmac));
            } else if (mSortType == 1) {
                if (f1.isOnline && !f2.isOnline) {
                    return -1;
                } else if (!f1.isOnline && f2.isOnline) {
                    return 1;
                } else {
                    return G.ToString(f1.st_0_Devmac).compareTo(G.ToString(f2.st_0_Devmac));
                }
            } else if (mSortType == 2) {
                // Mode 2 puts saved devices first by saved index, then unsaved ones online first
                // and by serial. Example: saved [B, A] with C online and D offline gives B, A, C,
                // D.
                int f1Order = getSortOrderNum(f1);
                int f2Order = getSortOrderNum(f2);
                if (f1Order < 0 && f2Order < 0) {
                    if (f1.isOnline && !f2.isOnline) {
                        return -1;
                    } else if (!f1.isOnline && f2.isOnline) {
                        return 1;
                    } else {
                        return G.ToString(f1.st_0_Devmac).compareTo(G.ToString(f2.st_0_Devmac));
                    }
                } else if (f1Order >= 0 && f2Order < 0) {
                    return -1;
                } else if (f1Order < 0 && f2Order >= 0) {
                    return 1;
                } else {
                    if (f1Order < f2Order) {
                        return -1;
                    } else if (f1Order > f2Order) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } else if (mSortType == 3) {
                // Mode 3 puts higher use counts first; two devices both at 0 fall back to online
                // first, then serial. Example: A used 3 times and B 0 times puts A first.
                int f1Times = getUseTimes(f1);
                int f2Times = getUseTimes(f2);
                if (f1Times <= 0 && f2Times <= 0) {
                    if (f1.isOnline && !f2.isOnline) {
                        return -1;
                    } else if (!f1.isOnline && f2.isOnline) {
                        return 1;
                    } else {
                        return G.ToString(f1.st_0_Devmac).compareTo(G.ToString(f2.st_0_Devmac));
                    }
                } else if (f1Times >= 0 && f2Times < 0) {
                    return -1;
                } else if (f1Times < 0 && f2Times >= 0) {
                    return 1;
                } else {
                    if (f1Times > f2Times) {
                        return -1;
                    } else if (f1Times < f2Times) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
            // Any other mode treats all devices as equal, and the stable sort leaves their order
            // as it was.
            return 0;
        }
    }
}
