/*
 * Plays one channel's live stream through the SDK and keeps the play state that the SDK's replies
 * drive. start opens the stream in the buffering state. OnFunSDKResult turns the replies for the
 * current handle into playing or failed, and on failure retries in the extra stream, reports
 * multi-channel errors or opens one password dialog per device. Snapshot and local recording need
 * a playing stream, and stop ends any recording before closing it. Talk and PTZ commands go to the
 * device under this object's SDK id, and every state change reaches the play-state listener with
 * the tag and channel.
 */
package com.mobile.myeye.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.dialog.XMPromptDlg;
import com.mobile.myeye.manager.PwdErrorManager;
import com.mobile.myeye.manager.TalkManager;
import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.monitor.componentview.BaseView;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.view.VideoBufferEndListener;
import com.mobile.myeye.xinterface.OnPlayStateListener;
import com.ui.media.FishEyeParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Plays one channel live (or, in multi-channel mode, the device's composed picture). Play,
 * sound, snapshot, local recording, talk and PTZ go through the SDK, whose replies drive the
 * play state. Play states: 0 playing, 1 paused, 2 opening, 3 stopped, 13 failed (a tap restarts).
 */
public class MonitorPlayer extends XMMediaPlayer implements IFunSDKResult {
    public static final int STATE_FAIL = 13;
    /** Devices whose password dialog is open, so several windows of one device show one. */
    private static final Set<String> sPwdErrorDevs = new HashSet<>();
    /**
     * Indexed by the cmd of controlPTZ; the empty entries are indexes that send nothing.
     */
    private static final String[] PTZ_COMMANDS = {"DirectionUp", "DirectionDown", "DirectionLeft",
            "DirectionRight", "", "", "", "", "ZoomOut", "ZoomIn", "FocusFar", "FocusNear", "IrisLarge", "IrisSmall"};

    private final int mUserId;
    /**
     * start overwrites this with the stream it actually opens, and restart reuses that value.
     */
    private int mStreamType = 1;
    private boolean mVoice;
    private int mTalkHandle;
    /**
     * Elapsed-realtime at startRecord, from which getRecordTime counts.
     */
    private long mRecordStart;
    private String mRecordPath;
    private boolean mIsMultiChanel;
    /**
     * Channel played instead of mChn in multi-channel mode; -1 means none is set, so mChn is used.
     */
    private int mMixedChn = -1;
    private BaseView mExtendView;
    private OnPlayStateListener mStateListener;
    private VideoBufferEndListener mBufferEndListener;
    private XMMediaPlayer.OnShowErrorPwdListener mErrorPwdListener;
    private XMMediaPlayer.OpenMultiChanelErrorListener mMultiChanelLs;
    private XMMediaPlayer.ChangeMainStreamErrorListener mMainStreamErrorLs;
    private TalkManager.OnTalkButtonListener mTalkListener;

    public MonitorPlayer(Context ctx, int type, String devId, int chn) {
        super(ctx, devId, chn);
        // Replies to play, talk and command requests reach OnFunSDKResult under this id; destroy
        // unregisters it.
        mUserId = FunSDK.GetId(0, this);
    }

    public String getOptDevSN() {
        return mDevId;
    }

    public int getStreamType(int p) {
        return mStreamType;
    }

    public void setStreamType(int p, int t) {
        mStreamType = t;
    }

    public void setTag(int t) {
        mTag = t;
    }

    public void setIsMultiChanel(boolean b, int mixedChn) {
        mIsMultiChanel = b;
        mMixedChn = mixedChn;
    }

    /** Opens the live stream: 0 main (HD), 1 extra (SD). */
    public void start(int streamType) {
        if (mPlayHandle != 0) {
            // A running stream is stopped first, which also saves any recording and resets the
            // sound flag.
            stop();
        }
        mStreamType = streamType;
        // Every new start allows the password dialog for this device again.
        sPwdErrorDevs.remove(mDevId);
        setState(STATE_BUFFER);
        int chn = mIsMultiChanel && mMixedChn >= 0 ? mMixedChn : mChn;
        // The handle identifies later replies, because OnFunSDKResult ignores every other sender.
        mPlayHandle = FunSDK.MediaRealPlay(mUserId, mDevId, chn, streamType, mTag);
    }

    public void stop() {
        if (mIsRecording) {
            // A recording still running is kept, and it is stopped while the handle is still
            // valid.
            stopRecord(true);
        }
        if (mPlayHandle != 0) {
            FunSDK.MediaStop(mPlayHandle);
            mPlayHandle = 0;
        }
        // Sound belongs to the closed handle, so it is marked off with it.
        mVoice = false;
        setState(STATE_STOP);
    }

    public void pause() {
        // Only a playing stream pauses; in any other state the call does nothing.
        if (mPlayHandle != 0 && mPlayState == STATE_PLAY) {
            FunSDK.MediaPause(mPlayHandle, 1, 0);
            setState(STATE_PAUSE);
        }
    }

    public void restart() {
        start(mStreamType);
    }

    public void destroy() {
        // stop closes the stream and the recording, the talk ends and the extension panel is
        // released, and only after all of that is the SDK id unregistered.
        stop();
        destroyTalk();
        if (mExtendView != null) {
            // The light panel's SDK handle goes with its player.
            mExtendView.onActivityDestroyed(null);
        }
        FunSDK.UnRegUser(mUserId);
    }

    public String capture(int p, String dir) {
        // Returns null unless the stream is playing. Otherwise the path is returned as soon as the
        // snap request is made; the code does not wait for the file.
        if (mPlayHandle == 0 || mPlayState != STATE_PLAY) {
            return null;
        }
        String path = fileName(dir, ".jpg");
        FunSDK.MediaSnapImage(mPlayHandle, path, 0);
        return path;
    }

    public boolean startRecord(int p, String dir) {
        // The call is refused when not playing or when already recording, so at most one recording
        // runs.
        if (mPlayHandle == 0 || mPlayState != STATE_PLAY || mIsRecording) {
            return false;
        }
        mRecordPath = fileName(dir, ".mp4");
        FunSDK.MediaStartRecord(mPlayHandle, mRecordPath, 0);
        mIsRecording = true;
        mRecordStart = SystemClock.elapsedRealtime();
        return true;
    }

    /** Stops the recording and returns its file, null when none ran. */
    public String stopRecord(int p) {
        if (!mIsRecording) {
            return null;
        }
        // This uses mPlayHandle, so it has to run before the handle is zeroed, as stop does.
        FunSDK.MediaStopRecord(mPlayHandle, 0);
        mIsRecording = false;
        return mRecordPath;
    }

    /** Stops the recording; a recording not to be kept is deleted. */
    public void stopRecord(boolean save) {
        String path = stopRecord(0);
        if (path != null && !save) {
            new File(path).delete();
        }
    }

    public long getRecordTime() {
        // Milliseconds since startRecord, or 0 while not recording.
        return mIsRecording ? SystemClock.elapsedRealtime() - mRecordStart : 0;
    }

    public boolean isVoice() {
        return mVoice;
    }

    public void openVoiceBySounds() {
        if (mPlayHandle != 0) {
            // Volume 100 turns sound on and 0 turns it off; without a handle nothing is sent.
            FunSDK.MediaSetSound(mPlayHandle, 100, 0);
            mVoice = true;
        }
    }

    public void closeVoiceBySounds() {
        if (mPlayHandle != 0) {
            FunSDK.MediaSetSound(mPlayHandle, 0, 0);
        }
        // The flag is marked off even without a handle, so it matches a stream that is already
        // closed.
        mVoice = false;
    }

    public void createTalk(TalkManager.OnTalkButtonListener l) {
        mTalkListener = l;
    }

    /** Starts talking to the device (isIpcTalk false) or to channel chn (-1: every channel). */
    public void startTalk(boolean isIpcTalk, int chn) {
        if (mTalkHandle == 0) {
            // A talk that is already open is kept, so a second call only refreshes the talk UI.
            mTalkHandle = FunSDK.DevStarTalk(mUserId, mDevId, isIpcTalk ? chn : -1, 0);
        }
        updateTalkUI();
    }

    public void stopTalk() {
        if (mTalkHandle != 0) {
            FunSDK.DevStopTalk(mTalkHandle);
            // Zeroing the handle lets a later startTalk open a new talk.
            mTalkHandle = 0;
        }
        updateTalkUI();
    }

    public void destroyTalk() {
        stopTalk();
    }

    /** Marks the player as one a broadcast talk reaches; the talk itself runs on the selected player. */
    public void isTalking(boolean b) {
    }

    private void updateTalkUI() {
        if (mTalkListener != null) {
            mTalkListener.onUpdateUI();
        }
    }

    /**
     * Starts (stop false) or stops a PTZ move: cmd 0 up, 1 down, 2 left, 3 right, 8/9 zoom,
     * 10/11 focus, 12/13 iris; a negative cmd is no move.
     */
    public void controlPTZ(int cmd, boolean stop, int chn, int speed) {
        // Indexes out of range and the empty entries 4 to 7 return without sending anything.
        if (cmd < 0 || cmd >= PTZ_COMMANDS.length || PTZ_COMMANDS[cmd].isEmpty()) {
            return;
        }
        try {
            // For example, cmd 0, stop false, chn 1 and speed 4 build
            // {"Name":"OPPTZControl","OPPTZControl":{"Command":"DirectionUp","Parameter":{"Channel":1,"Step":4,"Stop":false}}}.
            JSONObject param = new JSONObject().put("Channel", chn).put("Step", speed).put("Stop", stop);
            JSONObject ptz = new JSONObject().put("Command", PTZ_COMMANDS[cmd]).put("Parameter", param);
            String json = new JSONObject().put("Name", "OPPTZControl").put("OPPTZControl", ptz).toString();
            FunSDK.DevCmdGeneral(mUserId, mDevId, 1400, "OPPTZControl", -1, 5000, json.getBytes(), -1, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isFishSW360(int chn) {
        // The key joins the prefix, the serial and the channel, so each channel keeps its own
        // flag; false is passed for a key never set.
        return SPUtil.getInstance(mContext).getSettingParam("is_fish_sw_360" + mDevId + chn, false);
    }

    public boolean isFishSW180(int chn) {
        return SPUtil.getInstance(mContext).getSettingParam("is_fish_sw_180" + mDevId + chn, false);
    }

    /** Fisheye correction of the picture; no picture is drawn here to correct. */
    public void setFishEyeParams(FishEyeParams p) {
    }

    public BaseView getExtendFunctionView() {
        return mExtendView;
    }

    public void setExtendFunctionView(BaseView v) {
        mExtendView = v;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        mStateListener = l;
    }

    public void setVideoBufferEndListener(VideoBufferEndListener l) {
        mBufferEndListener = l;
    }

    public void setShowErrorPwdListener(XMMediaPlayer.OnShowErrorPwdListener l) {
        mErrorPwdListener = l;
    }

    public void setOpenMultiChanelErrorLs(XMMediaPlayer.OpenMultiChanelErrorListener l) {
        mMultiChanelLs = l;
    }

    public void setChangeMainStreamErrorLs(XMMediaPlayer.ChangeMainStreamErrorListener l) {
        mMainStreamErrorLs = l;
    }

    private String fileName(String dir, String ext) {
        new File(dir).mkdirs();
        // Locale.US keeps the digits Western. For example, device "abc" on channel 2 at 14:05:09
        // gives dir/abc_2_<yyyyMMdd>_140509.jpg.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return dir + File.separator + mDevId + "_" + mChn + "_" + time + ext;
    }

    private void setState(int state) {
        // The listener hears only real changes; setting the same state twice calls it once.
        if (mPlayState != state) {
            mPlayState = state;
            if (mStateListener != null) {
                mStateListener.onState(mTag, mChn, state);
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Replies for an older or a cleared handle are dropped, so a stopped stream cannot change
        // the state.
        if (ex.sender != mPlayHandle || mPlayHandle == 0) {
            return 0;
        }
        switch (msg.what) {
            case 5501:
                // A non-negative 5501 result changes nothing; only a negative one is handled as a
                // play failure.
                if (msg.arg1 >= 0) {
                    return 0;
                }
                onPlayError(msg.arg1);
                break;
            case 5516:
                // 5516 moves the state to playing and then tells the multi-channel and buffer
                // listeners.
                setState(STATE_PLAY);
                if (mIsMultiChanel && mMultiChanelLs != null) {
                    mMultiChanelLs.onOpenMultiChanelSuccess();
                }
                if (mBufferEndListener != null) {
                    mBufferEndListener.videoBufferEnd(ex);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    private void onPlayError(int error) {
        // The handle is cleared before any retry, so start(1) does not call stop on the failed
        // stream.
        mPlayHandle = 0;
        setState(STATE_FAIL);
        // -11301 opens the password dialog. -400010 on the main stream (0) tells the listener and
        // restarts in stream 1. Any other error in multi-channel mode leaves that mode and reports
        // it.
        if (error == -11301) {
            showPasswordError();
        } else if (error == -400010 && mStreamType == 0) {
            if (mMainStreamErrorLs != null) {
                mMainStreamErrorLs.onChangeMainStreamError();
            }
            start(1);
        } else if (mIsMultiChanel && mMultiChanelLs != null) {
            mIsMultiChanel = false;
            mMultiChanelLs.onOpenMultiChanelError();
        }
    }

    private void showPasswordError() {
        // Set.add returns false when the device already has a dialog, so each device shows at most
        // one; start removes the entry again. A context that is not an Activity shows no dialog.
        if (!(mContext instanceof Activity) || !sPwdErrorDevs.add(mDevId)) {
            return;
        }
        XMPromptDlg.onShowPasswordErrorDialog((Activity) mContext, DataCenter.Instance().GetDBDeviceInfo(mDevId), 0,
                new PwdErrorManager.OnRepeatSendMsgListener() {
                    @Override
                    public void onSendMsg(int seq, String devId) {
                        if (mErrorPwdListener != null) {
                            mErrorPwdListener.onShowErrorPwd(devId);
                        }
                    }
                }, false);
    }
}
