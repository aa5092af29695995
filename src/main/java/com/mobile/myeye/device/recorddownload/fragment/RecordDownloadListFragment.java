/*
 * Shows the recorded files a device holds for one chosen day as a checkable list, and hands the
 * checked files to DownLoadService for download. onAttach sets the search window to today and
 * prepares the date picker. search fills findInfo and calls FunSDK.DevFindFile, and the reply in
 * OnFunSDKResult rebuilds dataList with a trailing null entry. Row taps either toggle a check or
 * offer to stop an active download, and the download callbacks find rows by id through GetPosById
 * to update their state and progress. dataList, findInfo, userId and activity are inherited and
 * shared by all these paths.
 */
package com.mobile.myeye.device.recorddownload.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.device.recorddownload.adapter.RecordDownloadListAdapter;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.other.FileUpdate;
import com.mobile.myeye.service.DownLoadService;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.view.sweetAlert.SweetAlertDialog;
import com.ui.base.APP;
import com.ui.base.ErrorManager;

import java.util.Calendar;
import java.util.Date;

/**
 * 文件列表模式
 */
public class RecordDownloadListFragment extends RecordDownloadFragment implements View.OnClickListener {

    private RecordDownloadListAdapter adapter;
    private ListView list;
    /**
     * Set while a stop-download dialog is on screen so repeated taps do not open a second one; the
     * cancel, confirm and dismiss paths all clear it.
     */
    private boolean isDialogShow;
    private ImageView checkDate;
    private Calendar calendar;
    private DatePickerDialog dpd;
    private ImageView mIvStreamType;
    private TextView mTvStreamType;
    private CheckBox isCheckingAll; // 检查是否全选
    private TextView download;
    private RelativeLayout downloadLayout;
    private LinearLayout ll_stream_type;
    /**
     * When true, a type 1 search that fails with -400010 or finds nothing is retried once with
     * type 0. It is set after a date is picked and cleared when the retry starts or when the user
     * switches to type 1.
     */
    private boolean needSearchMain;
    /**
     * Select-all state toggled by the icon and its layout. It is kept apart from the isCheckingAll
     * checkbox, which search unchecks without touching this flag.
     */
    private boolean isChecked;
    private ImageView record_all;//全选
    private LinearLayout ll_record_all;//全选布局
    private LinearLayout ll_record_download;//下载布局
    private ImageView record_download;//下载

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        APP.setProgressCancelable(false);

        calendar = Calendar.getInstance();
        // Calendar months are 0-based while the search window takes 1-based months, hence the +1.
        // The window spans the whole current day, 00:00:00 to 23:59:59, and is ready before
        // onCreate runs its first search.
        initFindInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        dpd = new DatePickerDialog(activity, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        int currentYear = calendar.get(Calendar.YEAR);
        try {
            // The deprecated Date constructor counts years from 1900, so this is the last second
            // of the current year. The next line gives January 1 of the year twenty years earlier,
            // since currentYear - 1920 equals (currentYear - 20) - 1900.
            dpd.getDatePicker().setMaxDate(new Date(currentYear - 1900, 11, 31, 23, 59, 59).getTime());
            dpd.getDatePicker().setMinDate(new Date(currentYear - 1920, 0, 1, 0, 0, 0).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both buttons are replaced so the chosen date is read in datePickerDialogListener rather
        // than through a date-set callback.
        dpd.setButton(DialogInterface.BUTTON_POSITIVE, FunSDK.TS("Yes"), datePickerDialogListener);
        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, FunSDK.TS("Cancel"), datePickerDialogListener);

    }

    /**
     * Handles both replaced dialog buttons. Only the positive button starts a new search; cancel
     * just closes the picker.
     */
    private DialogInterface.OnClickListener datePickerDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE://点击确定按钮
                    int year = dpd.getDatePicker().getYear();
                    int month = dpd.getDatePicker().getMonth();
                    int day = dpd.getDatePicker().getDayOfMonth();

                    // The picker month is 0-based, so a picked index of 0 becomes month 1. The new
                    // window covers the whole picked day.
                    initFindInfo(
                            year, month + 1, day, 0, 0, 0,
                            year, month + 1, day, 23, 59, 59);
                    // Re-searches with the stream type currently shown and arms the one-time
                    // fallback to type 0.
                    needSearchMain = true;
                    search(findInfo.st_6_StreamType);
                    break;
                case DialogInterface.BUTTON_NEGATIVE://点击取消按钮
                    dpd.cancel();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here because onCreateView binds it to the list. search(1) runs
        // before any view exists, which is why search null-checks isCheckingAll.
        adapter = new RecordDownloadListAdapter(activity, dataList);
        search(1);
    }

    @Override
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_record_list, container, false);

        list = view.findViewById(R.id.file_download_list);
        checkDate = view.findViewById(R.id.ib_check_date);
        downloadLayout = view.findViewById(R.id.rl_download_layout);
        download = view.findViewById(R.id.tv_download);
        isCheckingAll = view.findViewById(R.id.cb_is_checked_all);
        record_all = view.findViewById(R.id.record_all);
        ll_record_all = view.findViewById(R.id.ll_record_all);
        record_download = view.findViewById(R.id.record_download);
        ll_record_download = view.findViewById(R.id.ll_record_download);
        list.setAdapter(adapter);

        ll_stream_type = view.findViewById(R.id.ll_stream_type);
        mIvStreamType = view.findViewById(R.id.iv_stream_type);
        mTvStreamType = view.findViewById(R.id.tv_stream_type);

        initListener();
        BaseActivity.InitItemLaguage(GetRootLayout(view));
        return view;
    }

    private void initListener() {
        downloadLayout.setOnClickListener(this);
        isCheckingAll.setOnClickListener(this);
        record_all.setOnClickListener(this);
        ll_record_all.setOnClickListener(this);
        record_download.setOnClickListener(this);
        ll_record_download.setOnClickListener(this);
        ll_stream_type.setOnClickListener(this);
        mIvStreamType.setOnClickListener(this);
        checkDate.setOnClickListener(this);
        download.setOnClickListener(this);
        // A tap on the row's check control and a tap on the whole row both go through
        // onCheckChange, so they behave the same.
        adapter.setOnCheckClickListener(new RecordDownloadListAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                onCheckChange(position);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCheckChange(position);
            }
        });
    }

    /**
     * Rows already queued, started or downloading ask for confirmation to stop instead of
     * toggling, and any other row just flips its check. The trailing null row changes nothing but
     * still refreshes the adapter.
     */
    private void onCheckChange(final int position) {
        final H264_DVR_FILE_DATA data = dataList.get(position);
        if (data != null) {
            switch (data.downloadType) {
                case Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST:
                case Define.ON_DOWNLOAD_START:
                case Define.ON_DOWNLOADING:
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity);
                    sweetAlertDialog.setTitleText(FunSDK.TS("Stop_Download"))
                            .setContentText(FunSDK.TS("Stop_Download_confirm"))
                            .setConfirmText(FunSDK.TS("OK"))
                            .setCancelText(FunSDK.TS("Cancel"))
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    isDialogShow = false;
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    isDialogShow = false;
                                    // The row is marked failed and unchecked locally before the
                                    // stop request is sent, and the list is refreshed right after.
                                    data.downloadType = Define.ON_DOWNLOAD_FAILED;
                                    data.isChecked = false;
                                    DownloadInfo<H264_DVR_FILE_DATA> downloadInfo
                                            = new DownloadInfo<H264_DVR_FILE_DATA>(position, DataCenter.Instance().strOptDevID, data);
                                    final Intent service = new Intent(activity, DownLoadService.class);
                                    service.putExtra("download_info", downloadInfo);
                                    // Carries the same download_info extra as a start request,
                                    // flagged with download_stop.
                                    service.putExtra("download_stop", true);
                                    activity.startService(service);
                                    adapter.notifyDataSetChanged();
                                    sweetAlertDialog.dismiss();
                                }
                            });
                    sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isDialogShow = false;
                        }
                    });
                    // A fresh dialog is built on every tap, but it is shown only when no other
                    // stop dialog is open.
                    if (!isDialogShow) {
                        sweetAlertDialog.show();
                        isDialogShow = true;
                    }
                    break;
                default:
                    data.isChecked = !data.isChecked;
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_check_date:
                dpd.show();
                break;
            case R.id.record_all:
            case R.id.ll_record_all:
                if (adapter != null) {
                    // Each click flips the shared flag and applies it to all rows through the
                    // adapter.
                    isChecked = !isChecked;
                    adapter.selectedAll(isChecked);
                }
                break;
            case R.id.record_download:
            case R.id.ll_record_download:
            case R.id.tv_download:
                boolean anyStarted = false;
                // Only checked rows that have no progress and are neither queued (-1), started (1)
                // nor in progress (2) are started. Start_Download is shown if at least one row qualified.
                for (int i = 0; i < dataList.size(); ++i) {
                    H264_DVR_FILE_DATA data = dataList.get(i);
                    if (data != null && data.isChecked &&
                            data.currentPos <= 0 &&
                            data.downloadType != Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST &&
                            data.downloadType != Define.ON_DOWNLOAD_START &&
                            data.downloadType != Define.ON_DOWNLOADING) {
                        anyStarted = true;
                        // anyStarted is set before popData runs. popData may still skip this row
                        // when its file already exists, showing File_Exists in that case.
                        popData(i, data);
                    }
                }
                if (anyStarted) {
                    Toast.makeText(activity, FunSDK.TS("Start_Download"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, FunSDK.TS("seleceted_time_for_download"), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cb_is_checked_all:
                if (adapter != null) {
                    // Unlike the icon path, this follows the checkbox's own state after the click.
                    adapter.selectedAll(isCheckingAll.isChecked());
                }
                break;

            case R.id.iv_stream_type:
            case R.id.ll_stream_type:
                // Toggles between stream types. From 0 it moves to type 1 with the TR_SD label and
                // disables the fallback; from any other type it moves to type 0 with the TR_HD
                // label.
                if (findInfo.st_6_StreamType == 0) {
                    needSearchMain = false;
                    mIvStreamType.setImageResource(R.drawable.sd_record);
                    mTvStreamType.setText(FunSDK.TS("TR_SD"));
                    search(1);
                } else {
                    mIvStreamType.setImageResource(R.drawable.hd_record);
                    mTvStreamType.setText(FunSDK.TS("TR_HD"));
                    search(0);
                }
                break;
            default:
                break;
        }
    }

    private void search(int recordStreamType) {
        // The progress dialog is hosted by APP's current activity, so this fragment's activity is
        // registered when none is set or the current one is finishing.
        if (APP.CurActive() == null || APP.CurActive().isFinishing())
            APP.SetCurActive(activity);
        APP.ShowProgess(FunSDK.TS("Wait"));
        if (isCheckingAll != null) {
            // Unchecks select-all because the list is about to be replaced. The null check covers
            // the first search from onCreate, which runs before the view is inflated.
            isCheckingAll.setChecked(false);
        }
        findInfo.st_6_StreamType = recordStreamType;
        // Sends the serialized findInfo. The reply arrives later in OnFunSDKResult, which is where
        // the list is rebuilt.
        FunSDK.DevFindFile(userId, DataCenter.Instance().strOptDevID, G.ObjToBytes(findInfo), 999, 3000, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Hides the progress dialog opened by search for every reply, whether it succeeded or
        // failed.
        APP.HideProgess();
        if (msg.arg1 < 0) {
            dataList.clear();
            // Example: after a date pick with type 1, a reply with arg1 -400010 switches the label
            // to TR_HD, clears needSearchMain and searches type 0 once. Any other error, or a
            // failure of that retry, is shown through ErrorManager.
            if (msg.arg1 == -400010 && needSearchMain && findInfo.st_6_StreamType == 1) {
                mIvStreamType.setImageResource(R.drawable.hd_record);
                mTvStreamType.setText(FunSDK.TS("TR_HD"));
                needSearchMain = false;
                search(0);
            } else {
                adapter.notifyDataSetChanged();
                ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, false);
            }
            return 0;
        }
        // 5101: result of DevFindFile
        if (msg.what == 5101) {
            dataList.clear();
            // Here arg1 is the number of files found. Zero gets the same one-time retry with type
            // 0 before Video_Not_Found is shown.
            if (msg.arg1 == 0) {
                if (needSearchMain && findInfo.st_6_StreamType == 1) {
                    mIvStreamType.setImageResource(R.drawable.hd_record);
                    mTvStreamType.setText(FunSDK.TS("TR_HD"));
                    needSearchMain = false;
                    search(0);
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(activity, FunSDK.TS("Video_Not_Found"), Toast.LENGTH_SHORT).show();
                }
                return 0;
            }
            // Allocates one struct per reported file so G.BytesToObj can fill them in order from
            // the reply bytes.
            H264_DVR_FILE_DATA[] arr = new H264_DVR_FILE_DATA[msg.arg1];
            for (int i = 0; i < arr.length; ++i) {
                arr[i] = new H264_DVR_FILE_DATA();
            }
            G.BytesToObj(arr, ex.pData);
            for (int j = 0; j < arr.length; ++j) {
                dataList.add(arr[j]);
            }
            // A null entry marks the end of the results. Loops over dataList stop at it or skip
            // it, and onCheckChange ignores it.
            dataList.add(null);
            adapter.notifyDataSetChanged();
        }
        return 0;
    }

    private void popData(int position, H264_DVR_FILE_DATA data) {
        // The target path is built from the device id with the n- prefix plus the file data.
        // onDownloadComplete rebuilds the same form from the device part of the download id.
        String path = MyUtils.getDownloadFileNameByData("n-" + DataCenter.Instance().strOptDevID, data);
        // If a local file already exists at that path, the row is not queued again.
        if (MyUtils.isFileExists(path) > 0) {
            Toast.makeText(activity, FunSDK.TS("File_Exists"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The row is marked queued before the service starts, so a second download click skips it.
        data.downloadType = Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST;
        DownloadInfo<H264_DVR_FILE_DATA> downloadInfo
                = new DownloadInfo<H264_DVR_FILE_DATA>(position, DataCenter.Instance().strOptDevID, data);
        Intent service = new Intent(activity, DownLoadService.class);
        service.putExtra("download_info", downloadInfo);
        activity.startService(service);
        adapter.notifyDataSetChanged();
    }

    /**
     * Position and row that GetPosById uses as a shortcut. The position is dropped when the row
     * now stored there no longer equals mLastData.
     */
    int mLastPos = -1;
    H264_DVR_FILE_DATA mLastData = null;

    /**
     * Download ids take the form device id, underscore, then the row's toString(). The scan
     * compares rows in order, stops at the null end marker and returns mLastPos when nothing
     * matches. A negative result makes each callback ignore the event.
     */
    int GetPosById(String sDownloadId) {
        if (mLastPos != -1 && mLastPos < dataList.size() && mLastData != null) {
            H264_DVR_FILE_DATA data = dataList.get(mLastPos);
            // A changed list means the stored position may point at another file, so it is reset
            // and a full scan follows.
            if (!mLastData.equals(data)) {
                mLastPos = -1;
            }
        }
        if (mLastPos == -1) {
            for (int i = 0; i < dataList.size(); i++) {
                H264_DVR_FILE_DATA data = dataList.get(i);
                if (data == null) {
                    return mLastPos;
                }
                if ((DataCenter.Instance().strOptDevID + "_" + data.toString()).equals(sDownloadId)) {
                    return i;
                }
            }
        }
        return mLastPos;
    }

    @Override
    public void onDownloadStart(String sDownloadId) {
        // Each download-service callback finds its row by id, updates downloadType and refreshes
        // the list. Ids not found in the current results are ignored.
        if (dataList != null && dataList.size() > 0) {
            int pos = GetPosById(sDownloadId);
            if (pos < 0)
                return;
            dataList.get(pos).downloadType = Define.ON_DOWNLOAD_START;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadComplete(String sDownloadId, String param) {
        if (dataList != null && dataList.size() > 0) {
            int pos = GetPosById(sDownloadId);
            if (pos < 0)
                return;
            H264_DVR_FILE_DATA data = dataList.get(pos);
            data.downloadType = Define.ON_DOWNLOAD_COMPLETE;
            // The device id is taken as the text before the first underscore of sDownloadId, which
            // matches how GetPosById builds ids.
            String fileName = MyUtils.getDownloadFileNameByData("n-" + sDownloadId.split("_")[0], data);
            adapter.notifyDataSetChanged();
            // Passes the finished file's path to FileUpdate.
            FileUpdate.getInstance().onUpdateVideoFile(1, fileName);
        }
    }

    @Override
    public void onDownloadFailed(String sDownloadId) {
        if (dataList != null && dataList.size() > 0) {
            int pos = GetPosById(sDownloadId);
            if (pos < 0)
                return;
            H264_DVR_FILE_DATA data = dataList.get(pos);
            data.downloadType = Define.ON_DOWNLOAD_FAILED;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateView(String sDownloadId, String beginTime, double currentPos) {
        if (dataList != null && dataList.size() > 0) {
            int pos = GetPosById(sDownloadId);
            if (pos < 0)
                return;
            H264_DVR_FILE_DATA data = dataList.get(pos);
            // A negative position resets the row to stopped, unchecked and zero progress. That
            // lets the download click select and start it again, since its progress is no longer
            // above zero.
            if (currentPos < 0) {
                data.currentPos = 0;
                data.isChecked = false;
                data.downloadType = Define.ON_DOWNLOAD_STOP;
            } else {
                // Progress is applied only when the reported begin time equals this row's start
                // time. Otherwise the row keeps its earlier progress and state.
                if (beginTime.equals(data.st_3_beginTime.toString())) {
                    data.currentPos = currentPos;
                    data.downloadType = Define.ON_DOWNLOADING;
                }
            }
            // Redraws only this row instead of notifying the whole adapter.
            adapter.updateSingleRow(list, pos);
        }
    }

    @Override
    public void onAttachFragment() {

    }
}
