package com.mobile.myeye.media;

/**
 * Base of the live player (MonitorPlayer) and the record players: the window tag and the
 * local-recording state.
 */
public class XMMediaPlayer {
    /** Index of the played entry in the caller's list. */
    protected int mTag;
    /** True while a local recording runs. */
    protected boolean mIsRecording;

    public int getTag() {
        return mTag;
    }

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
