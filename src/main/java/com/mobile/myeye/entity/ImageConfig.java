package com.mobile.myeye.entity;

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

public class ImageConfig {
    public ImageConfig(String cfgName, String devId, int chn) { }
    public int getChn() { return 0; }
    public String getDevSn() { return null; }
    public int getPictureFlip() { return 0; }
    public int getPicureMirror() { return 0; }
    public String getSendMsg() { return null; }
    public void setPictureFlip(int v) { }
    public void setPicureMirror(int v) { }
}
