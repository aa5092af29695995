package com.mobile.myeye.media;

import java.util.*;
import java.io.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.util.*;
import android.content.res.*;
import android.graphics.drawable.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import java.util.List;
import java.util.Map;

public class XMMediaPlayer {
    public int getTag() { return 0; }
    public boolean isRecord(int p) { return false; }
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
