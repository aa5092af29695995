package com.basic;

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

public class G {
    public static void BytesToObj(Object structOrArray, byte[] data) { }
    public static byte[] ObjToBytes(Object struct) { return null; }
    public static void SetValue(byte[] field, String value) { }
    public static String ToString(byte[] data) { return null; }
    public static String ToString(byte[] data, String charset) { return null; }
    public static String ToStringJson(byte[] data) { return null; }
}
