/*
 * Shows recorded or cloud playback files for one device channel as a horizontal thumbnail gallery,
 * keeps the selected thumbnail in step with the playing time, and forwards taps to the playback
 * listener as seeks or switches to live. File lists come in through setData or the model's search,
 * and the SearchFile and FunSDK callbacks (searchResult, searchError, OnFunSDKResult) switch
 * between the gallery and a single time thumbnail view. Playback time updates and the user's
 * touches share the mIsTouch flag under mLock, so a scroll is not overridden. The same gallery has
 * a multi-select mode used by downloadFiles and deleteFiles. Deletions go out in batches, chained
 * through the SDK result callback.
 */
package com.mobile.myeye.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.adapter.VideoRecordAdapter;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.media.playback.SearchFile;
import com.mobile.myeye.model.PlayBackByFileModel;
import com.mobile.myeye.setting.faceremoteplay.PlayBackActivity;
import com.mobile.myeye.widget.FixedGallery;
import com.mobile.myeye.xinterface.OnMediaFileOperationListener;
import com.mobile.myeye.xinterface.OnNetPlayBackListener;
import com.mobile.utils.TimeUtils;
import com.mobile.utils.XUtils;
import com.ui.base.APP;
import com.ui.controls.ImageTextView;
import com.ui.controls.SquareProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 回看按文件时的Fragment
 */

public class PlayBackByFileFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemSelectedListener,
        VideoRecordAdapter.OnItemClickListener, SearchFile.OnExSearchResultListener, AdapterView.OnItemLongClickListener, IFunSDKResult {

    public static final String TAG = "VideoRecordFilePart";

    private static final int DELETE_CLOUD_VIDEO_ALARMID_MAX_COUNT = 50; //删除多个云回看时，每一批次能删除的个数
    private FixedGallery mThumbnailGallery;
    private PlayBackByFileModel mModel;
    private ImageTextView mThumbByTimeIt;
    private View mLayout;
    private VideoRecordAdapter mAdapter;
    private int mUserId;
    /**
     * Lock object guarding mIsTouch, which is read by the time-update methods and written by
     * onTouch and the handler.
     */
    private byte[] mLock = new byte[1];
    /**
     * True from a finger-down on the gallery until two seconds after it lifts; while true,
     * playback time updates leave the selection alone.
     */
    private boolean mIsTouch;
    private AnimatorSet mRightOutSet, mRightInSet, mLeftOutSet, mLeftInSet;
    /**
     * Handle of the thumbnail download in flight, or 0 when none; only one download runs at a
     * time.
     */
    private int mThumbDownloadId;
    /**
     * Time of the most recent thumbnail asked for while a download was busy, or 0; a newer request
     * overwrites an older one.
     */
    private int mNextDownloadThumbTimes;
    /**
     * Set when the flip to the time thumbnail starts and cleared when it ends, so repeated
     * showThumbByTime calls don't restart it.
     */
    private boolean mIsAnimator;
    /**
     * Cleared by noRecordFile and set again by a non-empty result; while false, showThumbByTime
     * and hideThumbByTime do nothing.
     */
    private boolean hasRecordData = true;
    /**
     * The same list object is handed to the model in initData, so setDevList refills it in place
     * rather than replacing it.
     */
    List<PlayInfo> mPlayInfos = new ArrayList<PlayInfo>();
    private OnMediaFileOperationListener mMediaFileOperationLs;     //文件操作
    private SearchByFileResultListener mListener;
    private int mCurTimes;                                        //当前回看时间
    private int mMediaType = 0;     //0：录像  1：云视频
    /**
     * Queued delete batches, each a ';'-joined string of file names; the 6012 result handler sends
     * and removes them in order.
     */
    private ArrayList<String> mAlarmIds;
    private OnNetPlayBackListener mPlayBackLs;

    @Override
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must exist before initData, which hands the gallery to the adapter, and before
        // initAnimation, which sets camera distances on them.
        mLayout = inflater.inflate(R.layout.fragment_record_by_file, container, false);
        initLayout();
        initData();
        initAnimation();
        return mLayout;
    }

    private void initLayout() {
        mThumbnailGallery = mLayout.findViewById(R.id.record_file_fg);
        mThumbnailGallery.setOnTouchListener(this);

        mThumbByTimeIt = mLayout.findViewById(R.id.thumb_by_time_it);
    }

    private void initData() {
        // Registers this fragment as a FunSDK result receiver; the returned id tags thumbnail
        // downloads and deletes so their results reach OnFunSDKResult.
        mUserId = FunSDK.GetId(mUserId, this);

        // The model must be built first because the adapter below is bound to the model's mList.
        mModel = new PlayBackByFileModel(getActivity(), mPlayInfos, this);

        // 存放图片的容器类
        mAdapter = new VideoRecordAdapter(getActivity(), mModel.mList, mThumbnailGallery);
        // The number of thumbnails shown is derived from the screen width.
        mAdapter.setDisplayNum(mScreenWidth);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemSelectedListener(this);
        mThumbnailGallery.setOnItemLongClickListener(this);
        mThumbnailGallery.setAdapter(mAdapter);
        mThumbnailGallery.setUnselectedAlpha(0.5f);
        mThumbnailGallery.setCallbackDuringFling(false);
        // Needs both the model and the adapter, so it runs last.
        setSupportThumb(true);
    }

    public List<H264_DVR_FILE_DATA> getFileList() {
        return mModel.mList;
    }

    private void initAnimation() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity,
                R.animator.right_out_animation);
        mRightInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity,
                R.animator.right_in_animation);
        mLeftOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity,
                R.animator.left_out_animation);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity,
                R.animator.left_in_animation);

        // The camera distance is scaled by screen density so the flip animations look alike on
        // different displays.
        float distance = getResources().getDisplayMetrics().density * 16000;
        mThumbByTimeIt.setCameraDistance(distance);
        mThumbnailGallery.setCameraDistance(distance);

        mRightOutSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the outward flip the gallery is hidden and the time thumbnail
                // flips in, which completes the swap started in showThumbByTime.
                mThumbnailGallery.setVisibility(View.INVISIBLE);
                mThumbByTimeIt.setVisibility(View.VISIBLE);
                mRightInSet.start();

                mIsAnimator = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        mLeftOutSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Mirror of the right-out listener: the gallery comes back and flips in once the
                // time thumbnail has flipped out.
                mThumbnailGallery.setVisibility(View.VISIBLE);
                mThumbByTimeIt.setVisibility(View.INVISIBLE);
                mLeftInSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    public void setStreamType(int streamType) {
        mModel.setStreamType(streamType);
    }

    /**
     * 在全屏回看页面选择通道
     *
     * @param date
     */
    public void setDevList(int[] date, List<PlayInfo> playInfos) {
        //1.更新PlayInfo
        mPlayInfos.clear();
        // A null list just leaves the channel list empty.
        if (playInfos != null) {
            mPlayInfos.addAll(playInfos);
        }
        //2.模型层更新
        mModel.refreshData(date, mPlayInfos, mMediaType == 1 ? PlayBackByFileModel.RECORD_ALL_FILE : PlayBackByFileModel.RECORD_FACE_FILE);
    }

    /**
     * 设置当前设备序列号
     *
     * @param devId
     */
    public void setDevId(String devId, int channel, int mediaType) {
        mModel.mDevId = devId;
        mMediaType = mediaType;
        // Caps the thumbnail download queue at 20 for device recordings (0) or cloud videos (1);
        // other types set no limit here.
        if (mediaType == 0)
            FunSDK.SetDownRBImageQueueSize(mModel.mDevId, 20);
        else if (mediaType == 1)
            CloudDirectory.SetDownloadThumbnailMaxQueue(20);
        mAdapter.update(devId, channel);
        mAdapter.setMediaType(mediaType);

        // Cached channel picture, for example devId "abc" and channel 2 give
        // PATH_PHOTO_TEMP/abc_2.jpg, scaled to 160x90 dp as the default time thumbnail.
        String iconPath = MyEyeApplication.PATH_PHOTO_TEMP + File.separator + mModel.mDevId + "_" + channel + ".jpg";
        mThumbByTimeIt.setImageBitmap(XUtils.dealBitmapAdaptationSize(iconPath, XUtils.dp2px(getContext(), 160), XUtils.dp2px(getContext(), 90)));
    }

    public void setData(List<H264_DVR_FILE_DATA> data) {
        // 时间排序
        if (null != data && !data.isEmpty()) {
            // Sorts the caller's list in place by begin time, so gallery positions run from oldest
            // to newest.
            Collections.sort(data, new Comparator<H264_DVR_FILE_DATA>() {
                @Override
                public int compare(H264_DVR_FILE_DATA lhs, H264_DVR_FILE_DATA rhs) {

                    return lhs.st_3_beginTime.getTime(0).compareTo(rhs.st_3_beginTime.getTime(0));
                }
            });
        }
        // The list is swapped under its own monitor. searchResult then decides between the gallery
        // and the no-record view, with arg 0.
        synchronized (mModel.mList) {
            mModel.mList.clear();
            if (data != null) mModel.mList.addAll(data);
            searchResult(data, 0);
        }
    }

    @Override
    public void searchExInfo(String szExInfo) {
        if (mAdapter != null)
            mAdapter.updateExInfo(szExInfo);
    }

    /**
     * 设置录像回调函数监听
     *
     * @param l
     */
    public void setOnPlayBackListener(OnNetPlayBackListener l) {
        mPlayBackLs = l;
    }

    /**
     * 设置录像操作监听
     *
     * @param onMediaFileOperationListener
     */
    public void setOnMediaFileOperationListener(OnMediaFileOperationListener onMediaFileOperationListener) {
        mMediaFileOperationLs = onMediaFileOperationListener;
    }

    /**
     * Asks the model to search files for the device around the given date; the results come back
     * through searchResult or searchError.
     */
    public void onUpdateTime(String devUuid, Date date, int seq) {
        mModel.searchFile(devUuid, date, 0, seq);
    }

    public void onUpdateTime(String devUuid, Date date, int seq, int... recordType) {
        mModel.searchFile(devUuid, date, 0, seq, recordType);
    }

    /**
     * 时间更新监听
     */
    public void onUpdateTime(String[] timeArray) {
        // Skipped while the user is touching the gallery. A position past the end is ignored.
        synchronized (mLock) {
            if (!mIsTouch) {
                int position = mModel.seekFilePosition(timeArray);
                if (position < mThumbnailGallery.getCount()) {
                    mThumbnailGallery.setSelection(position);
                    mAdapter.updatePlayState(position, true, isUnNormalPlay());
                    if (timeArray != null)
                        mAdapter.updatePlayTimes(position,
                                TimeUtils.formatTimes(timeArray[0], timeArray[1], timeArray[2].substring(0, 2)));
                }
            }
        }
    }

    public void onUpdateTime(int curTime) {
        synchronized (mLock) {
            if (!mIsTouch) {

                // Stores the time for onItemClick, which compares it with the first file's start.
                int position = mModel.seekFilePosition(curTime);
                mCurTimes = curTime;
                if (position < mThumbnailGallery.getCount()) {

                    // The selection change goes through mHandler (what 0, arg1 = position), so the
                    // view is updated on the handler's thread rather than the caller's.
                    Message message = Message.obtain();
                    message.what = 0;
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * 回拨到最后位置
     */
    private void turnToLast() {
        // Moves to the newest file, which is the last one after setData's sort. Used only when the
        // playback listener asks to seek to the last play, and skipped while the user is touching.
        synchronized (mLock) {
            if (!mIsTouch) {
                if (mPlayBackLs != null) {
                    int position = mThumbnailGallery.getCount() - 1;
                    if (position >= 0) {
                        mThumbnailGallery.setSelection(position);
                        mAdapter.updatePlayState(position, true, isUnNormalPlay());
                        if (!mModel.mIsSupportLive) {
                            mModel.mList.get(position).getLongStartTime();
                        }
                    }
                }
            }
        }
    }

    /**
     * Like turnToLast, but it doesn't check the touch flag or the listener.
     */
    public void reset() {
        int position = mThumbnailGallery.getCount() - 1;
        if (position >= 0) {
            mThumbnailGallery.setSelection(position);
            mAdapter.updatePlayState(position, true, isUnNormalPlay());
        }
    }

    public void setSupportLive(boolean isSupportLive) {
        mModel.mIsSupportLive = isSupportLive;
    }

    public void onClearData() {
        mAdapter.clearData();
        // Adapter state is cleared before the shared list so the gallery redraws empty.
        mModel.mList.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Cancels any pending clear of the touch flag, so a clear left over from an
                // earlier touch can't end this touch early.
                mHandler.removeMessages(1);
                synchronized (mLock) {
                    mIsTouch = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The touch flag is cleared two seconds later by message 1, so playback updates
                // don't snap the gallery back while it is still settling.
                mHandler.removeMessages(1);
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessageDelayed(message, 2 * 1000);
                break;
        }

        // 表示触摸事件还继续传递，才能在别的位置操作
        return false;
    }

    public void setShow(boolean isShow) {
        mLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 双击监听
     */
    @Override
    public void onItemClick(View view, int position, boolean isDouble) {

        // 根据当前位置获取列表点击的数据
        if (position < mModel.mList.size()) {
            // Mode 0 is normal playback. Any other mode (set by changeMode) makes a tap toggle the
            // file's selection.
            if (mAdapter.getMode() == 0) {
                // A null entry stands for live, so tapping it switches to live.
                if (mModel.mList.get(position) == null) {
                    setLive(true);
                } else {
                    if (isDouble) {
                        // A double tap seeks to the file's start and leaves live. Nothing happens
                        // without a playback listener.
                        int time = (int) mModel.mList.get(position).getLongStartTime();
                        if (null != mPlayBackLs) {
                            mPlayBackLs.onSeekToTime(getClass(), time);
                            mModel.seekFilePosition(time);
                            setLive(false);
                        }
                    } else {
                        //如果是第一条数据，那么需要和当前回看时间比较
                        if (position == 0) {
                            int time = (int) mModel.mList.get(position).getLongStartTime();

                            //当前时间小于回看文件的开始时间，
                            if(mCurTimes<time){
                                if (null != mPlayBackLs) {
                                    mPlayBackLs.onSeekToTime(getClass(), time);
                                    mModel.seekFilePosition(time);
                                    setLive(false);
                                }
                            }

                        }
                    }


                }
            } else {
                mAdapter.updateFileSelected(position);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only PlayBackActivity gets the file menu. Returning false lets the event go on.
        if (mActivity instanceof PlayBackActivity) {
            ((PlayBackActivity) getActivity()).showFileMenu(true);
        }

        return false;
    }

    /**
     * 是否处于直播状态
     *
     * @param isLive true 代表处于直播状态
     */
    private void setLive(boolean isLive) {
        // Without a playback listener the live state change is dropped.
        if (null != mPlayBackLs) {
            mPlayBackLs.onLive(isLive);
        }
    }

    /**
     * 点击其他item后执行
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        // 点击其他位置不执行
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 是否支持录像截图功能
     * true  支持
     * false 不支持
     *
     * @param isSupport
     */
    private void setSupportThumb(boolean isSupport) {
        mModel.setSupportThumb(isSupport);
        mAdapter.setSupportThumb(isSupport);
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that built the
     * fragment. Message 0 applies a selection posted by onUpdateTime(int); message 1 ends the
     * touch hold.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mThumbnailGallery.setSelection(msg.arg1);
                    mAdapter.updatePlayState(msg.arg1, true, isUnNormalPlay());
                    break;
                case 1:
                    synchronized (mLock) {
                        mIsTouch = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void searchResult(Object msg, int arg) {

        // Results that arrive after the fragment is destroyed are dropped before they touch any
        // view.
        if (isFragmentDestroy()) {
            return;
        }
        if (mListener != null) {
            // The listener is told the result code before the views change; setData passes 0.
            mListener.searchByFileResult(arg);
        }
        // The list is cast without a check. A null or empty list shows the no-record view.
        if (msg != null && ((List<H264_DVR_FILE_DATA>) msg).size() > 0) {
            hasRecordData = true;
            mThumbByTimeIt.setVisibility(View.INVISIBLE);
            mThumbnailGallery.setVisibility(View.VISIBLE);

            // Resets the adapter's thumbnails for the new list.
            mAdapter.setBitmaps(0);
            if (null != mPlayBackLs) {
                if (mPlayBackLs.isSortFileShow()) {
                    if (mPlayBackLs.isSeekToLastPlay()) {

                        // 录像设备直接回拨到最后位置
                        turnToLast();
                    } else if (mPlayBackLs.isSeekToFirstPlay()) {

                    }
                }

            }
        } else {
            noRecordFile();
        }
    }

    @Override
    public void searchError(Message msg, MsgContent msgContent) {
        if (isFragmentDestroy()) {
            return;
        }
        if (mListener != null) {
            mListener.searchByFileResult(msgContent.seq);
        }
        // && binds tighter than ||, so the error shows no records when the current list is empty,
        // or when arg1 is -400010 whatever the list holds; otherwise the files already shown stay
        // visible.
        if (mModel.mList != null && mModel.mList.size() == 0 || msg.arg1 == -400010) {
           noRecordFile();
        }else {
            hasRecordData = true;
            mThumbByTimeIt.setVisibility(View.INVISIBLE);
            mThumbnailGallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变模式
     */
    public void changeMode() {
        // Switches between normal mode 0 (unselected items at half alpha) and select mode 1 (full
        // alpha).
        if (mAdapter.getMode() == 0) {
            mThumbnailGallery.setUnselectedAlpha(1f);
            mAdapter.changeMode(1);
        } else {
            mThumbnailGallery.setUnselectedAlpha(0.5f);
            mAdapter.changeMode(0);
        }
    }

    /**
     * 下载文件
     */
    public void downloadFiles() {
        DataCenter.Instance().getDownloadList();
        // The selected entries are positions in mModel.mList; each is handed to the model with its
        // order in the selection.
        List<Integer> fileNos = mAdapter.getSelectedDatas();
        int i = 0;
        for (int fileno : fileNos) {
            mModel.popDownloadData(i, mModel.mList.get(fileno));
            i++;
        }

        // 切换回正常模式
        if (getActivity() instanceof PlayBackActivity) {
            ((PlayBackActivity) getActivity()).showFileMenu(false);
        }
        // Leaves select mode after queuing, like deleteFiles.
        changeMode();
    }

    /**
     * 删除文件
     */
    public void deleteFiles() {
        if (mAlarmIds == null) {
            mAlarmIds = new ArrayList<>();
        }
        // Names are joined with ';'. Each time the loop index reaches a multiple of 50, the text
        // so far is queued in mAlarmIds. Example: 120 selected files queue 0–49 and 50–99, and
        // 100–119 go out at once. The queued batches follow as each delete succeeds.
        List<Integer> fileNos = mAdapter.getSelectedDatas();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fileNos.size(); i++) {
            int id = fileNos.get(i);
            H264_DVR_FILE_DATA fileData = mModel.mList.get(id);
            if (fileData != null) {
                //当达到i%50==0时，把已拼接的内容加入ArrayList，然后重置sb为空，重新开始
                if (i > 0 && i % DELETE_CLOUD_VIDEO_ALARMID_MAX_COUNT == 0) {
                    mAlarmIds.add(sb.toString());
                    sb = new StringBuffer();
                }

                sb.append(fileData.getFileName());
                sb.append(";");
            }
        }
        // With nothing to delete no request is sent, so no wait dialog is shown that the 6012
        // result would have to dismiss.
        if (sb.length() > 0) {
            MpsClient.DeleteMediaFile(mUserId, mModel.mDevId, "VIDEO", sb.toString(), -1);
            APP.ShowWait();
        }
        // 切换回正常模式
        if (getActivity() instanceof PlayBackActivity) {
            ((PlayBackActivity) getActivity()).showFileMenu(false);
        }

        changeMode();
    }

    /**
     * 全选，反选
     *
     * @param isSelectedAll
     */
    public void selectedAllFile(boolean isSelectedAll) {
        mAdapter.setSelectedAll(isSelectedAll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending selection and touch-release messages are dropped so they can't touch views after
        // destruction.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cancels an unfinished thumbnail download; its result would otherwise arrive for a gone
        // view.
        if (mThumbDownloadId != 0) {
            FunSDK.CancelDownloadRecordImage(mModel.mDevId, mThumbDownloadId);
            mThumbDownloadId = 0;
        }
        if (mAdapter != null)
            mAdapter.onDestroy();
        // Unregisters the id from initData so FunSDK stops delivering results here.
        FunSDK.UnRegUser(mUserId);
    }

    /**
     * 下载缩略图
     *
     * @param times
     */
    private boolean downloadThumb(int times) {
        // Starts a download only when none is in flight, saved as PATH_PHOTO_TEMP/<times>.jpg.
        // Otherwise only the latest time is kept. Example: asking for t1, t2 and t3 while t1 loads
        // fetches t3 next and never t2. Returns true only when a download started for a non-zero
        // time.
        if (mThumbDownloadId == 0) {
            String filePath = MyEyeApplication.PATH_PHOTO_TEMP + File.separator + times + ".jpg";
            mThumbDownloadId = FunSDK.DownloadRecordBImage(mUserId, mModel.mDevId, 0, times, filePath, 0, 0);
            if (times != 0)
                return true;
        } else {
            mNextDownloadThumbTimes = times;
        }

        return false;
    }

    public void showThumbByTime(int time) {

        if (!hasRecordData) {

        } else {

            // The flip starts only from a visible gallery with no flip running; its end listener
            // swaps the views.
            if (mThumbnailGallery.getVisibility() == View.VISIBLE) {
                if (!mIsAnimator) {
                    mThumbnailGallery.setVisibility(View.VISIBLE);
                    mThumbByTimeIt.setVisibility(View.INVISIBLE);
                    mRightOutSet.setTarget(mThumbnailGallery);
                    mRightInSet.setTarget(mThumbByTimeIt);
                    mRightOutSet.start();
                    mIsAnimator = true;
                }
            }

            int[] times = new int[6];
            // ToTime fills six fields, of which indices 3, 4 and 5 are formatted as hours, minutes
            // and seconds. For example 9, 5 and 3 give "09:05:03".
            FunSDK.ToTime(time, times);
            long checkTime = TimeUtils.getLongTimes(times[3], times[4], times[5]);
            String timeStr;
            // The model checks that time of day against the file list. Without a match, a blank
            // label and the placeholder image are shown instead of downloading.
            if (mModel.isEffectiveTimes(checkTime)) {
                timeStr = String.format("%02d:%02d:%02d", times[3], times[4], times[5]);
                mThumbByTimeIt.setText(timeStr);
                downloadThumb(time);
            } else {
                mThumbByTimeIt.setText(FunSDK.TS(""));
                mThumbByTimeIt.setImageResource(R.drawable.device_list_bg_online);
            }
        }
    }

    public void hideThumbByTime() {
        if (!hasRecordData) {

        } else {
            // The gallery is made invisible and the thumbnail visible before the flip starts, so
            // the animation begins from the thumbnail side whatever the current state.
            mThumbByTimeIt.setVisibility(View.VISIBLE);
            mThumbnailGallery.setVisibility(View.INVISIBLE);
            mLeftOutSet.setTarget(mThumbByTimeIt);
            mLeftInSet.setTarget(mThumbnailGallery);
            mLeftOutSet.start();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // 缩略图下载结束
            case 5535:
                // Applies the image only while a download is tracked, so a result after onDestroy
                // reset the id is ignored. It then starts the latest queued time. downloadThumb
                // runs before the pending time is reset, and with the id now 0 it starts directly.
                if (null != mThumbByTimeIt && mThumbDownloadId != 0) {
                    mThumbByTimeIt.setImageBitmap(XUtils.dealBitmapAdaptationSize(msgContent.str, XUtils.dp2px(getContext(), 160), XUtils.dp2px(getContext(), 90)));
                    mThumbDownloadId = 0;

                    if (mNextDownloadThumbTimes != 0) {
                        downloadThumb(mNextDownloadThumbTimes);
                        mNextDownloadThumbTimes = 0;
                    }
                }
                break;

            // 删除媒体文件结果
            case 6012:
                // Every delete request shows a wait dialog, so each result dismisses it. A failure
                // drops the remaining batches.
                APP.DismissWait();
                if (msg.arg1 < 0) {
                    //添加了删除一批次的功能，出错时，就清空，不往下处理
                    if (mAlarmIds != null) {
                        mAlarmIds.clear();
                    }

                    Toast.makeText(getContext(), FunSDK.TS("delete_f"), Toast.LENGTH_SHORT).show();
                } else {
                    //每批次删除成功后，继续删除剩下的ID
                    if (mAlarmIds != null && !mAlarmIds.isEmpty()) {
                        // The next queued batch is sent and removed. Success is reported only
                        // after the last batch comes back.
                        MpsClient.DeleteMediaFile(mUserId, mModel.mDevId, "VIDEO", mAlarmIds.get(0), -1);
                        mAlarmIds.remove(0);
                    } else {
                        //删除成功
                        Toast.makeText(getContext(), FunSDK.TS("Delete_S"), Toast.LENGTH_LONG).show();
                        if (mMediaFileOperationLs != null)
                            mMediaFileOperationLs.onDeleteFile(true);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    public H264_DVR_FILE_DATA getCurPlayFileData() {
        return mModel.mCurData;
    }

    public void refreshAdapter(int curPlayIndex) {
        // curPlayIndex must be a valid index into mPlayInfos when the list is not empty; an empty
        // list only redraws.
        if (mPlayInfos != null && mPlayInfos.size() > 0)
            mAdapter.update(mPlayInfos.get(curPlayIndex).getDevId(), mPlayInfos.get(curPlayIndex).getChannel());
        mAdapter.notifyDataSetChanged();
    }

    public PlayBackByFileModel getmModel() {
        return mModel;
    }

    public void setmModel(PlayBackByFileModel mModel) {
        this.mModel = mModel;
    }

    public List<H264_DVR_FILE_DATA> getFileDatas() {
        return mModel.mList;
    }

    @Override
    public void onAttachFragment() {

    }

    public void setOnSpeedPlayBtnClickListener(SquareProgressBar.OnSpeedPlayBtnClickListener listener) {
        mAdapter.setOnSpeedPlayBtnClickListener(listener);
    }

    public void setOnSearchByFileResultListener(SearchByFileResultListener mListener) {
        this.mListener = mListener;
    }

    public interface SearchByFileResultListener {
        public void searchByFileResult(int searchByFileResult);
    }

    /**
     * Without a playback listener, play counts as normal.
     */
    private boolean isUnNormalPlay() {
        if (mPlayBackLs == null) {
            return false;
        }
        return mPlayBackLs.isUnNormalPlay();
    }

    public void noRecordFile(){
        Log.d("dev------","无录像显示");
        // Shows the time thumbnail with a blank label and the placeholder image. It also blocks
        // the thumbnail flips until a later result brings files again.
        hasRecordData = false;
        mThumbByTimeIt.setVisibility(View.VISIBLE);
        mThumbnailGallery.setVisibility(View.INVISIBLE);
        mThumbByTimeIt.setText(FunSDK.TS(""));
        mThumbByTimeIt.setImageResource(R.drawable.device_list_bg_online);
        mThumbByTimeIt.invalidate();
        mAdapter.notifyDataSetChanged();
    }
}
