/*
 * Common base of the players: it holds the fixed device and channel, and fields the subclasses
 * update. The play handle is 0 while nothing is open. The play state is one of the four STATE_
 * values, and the tag and channel go out with every state change.
 */
package com.mobile.myeye.media;

import android.content.Context;

/**
 * Base of the live player (MonitorPlayer) and the record players: the played device and channel,
 * the play handle and state, the window tag and the local-recording state.
 */
public class XMMediaPlayer {
    /**
     * The values match RecordPlayer's play states and are sent as-is to OnPlayStateListener.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_BUFFER = 2;
    public static final int STATE_STOP = 3;

    protected final Context mContext;
    protected final String mDevId;
    protected final int mChn;
    protected int mPlayHandle;
    /**
     * A new player starts stopped, with no play open.
     */
    protected int mPlayState = STATE_STOP;
    /** Index of the played entry in the caller's list. */
    protected int mTag;
    /** True while a local recording runs. */
    protected boolean mIsRecording;

    protected XMMediaPlayer(Context ctx, String devId, int chn) {
        mContext = ctx;
        mDevId = devId;
        mChn = chn;
    }

    public int getCurrentPlayerChnnel() {
        return mChn;
    }

    public int getPlayHandle() {
        return mPlayHandle;
    }

    /**
     * The argument is not read; the player has one state.
     */
    public int getPlayState(int p) {
        return mPlayState;
    }

    public int getTag() {
        return mTag;
    }

    /**
     * The argument is not read; the player has one recording flag.
     */
    public boolean isRecord(int p) {
        return mIsRecording;
    }

    public interface ChangeMainStreamErrorListener {
        void onChangeMainStreamError();
    }

    public interface OnShowErrorPwdListener {
        void onShowErrorPwd(String devId);
    }

    public interface OpenMultiChanelErrorListener {
        void onOpenMultiChanelError();

        void onOpenMultiChanelSuccess();
    }
}
