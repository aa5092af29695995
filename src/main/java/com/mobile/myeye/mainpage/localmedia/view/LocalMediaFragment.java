package com.mobile.myeye.mainpage.localmedia.view;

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
import com.mobile.myeye.fragment.BaseFragment;

public class LocalMediaFragment extends BaseFragment {
    public boolean canBack() { return false; }
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onAttachFragment() { }
}
