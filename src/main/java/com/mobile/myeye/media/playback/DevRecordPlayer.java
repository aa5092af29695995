package com.mobile.myeye.media.playback;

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
import com.lib.sdk.struct.H264_DVR_FINDINFO;

public class DevRecordPlayer extends RecordPlayer {
    public DevRecordPlayer(Context ctx, int type, Object p3, H264_DVR_FINDINFO findInfo, String devId, int chn) { }
    public void setPlayBackSpeed(String label) { }
}
