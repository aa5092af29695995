package com.mobile.myeye.manager;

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
import com.mobile.myeye.entity.AlarmInfo;

public class CloudImageManager {
    public CloudImageManager(String devId) { }
    public Bitmap downloadImage(AlarmInfo info, int type, int position, int width, int height) { return null; }
    public Bitmap downloadImage(AlarmInfo info, int type, int width, int height, CloudImageManager.OnCloudImageListener l) { return null; }
    public void release() { }
    public void setOnCloudImageListener(CloudImageManager.OnCloudImageListener l) { }
    public interface OnCloudImageListener {
        void onDownloadResult(boolean isOk, String path, Bitmap bitmap, int a, int b);
        void onDeleteResult(boolean isOk, int id);
    }
}
