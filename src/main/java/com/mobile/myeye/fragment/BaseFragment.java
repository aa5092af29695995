/*
 * Base fragment that sets a call order for its subclasses. onAttach records the host activity and
 * screen width, then calls onAttachFragment. onCreate gets a FunSDK handle for fragments that
 * implement IFunSDKResult, and onCreateView keeps what MyOnCreate returns as mLayout. onDestroy
 * marks the fragment destroyed and releases that handle, and isFragmentDestroy lets late callbacks
 * see that the fragment is gone.
 */
package com.mobile.myeye.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;

/**
 * Base of the app's fragments: mActivity is the host, mLayout the view MyOnCreate returns, and
 * userId the FunSDK handle of a fragment that takes replies itself (one implementing IFunSDKResult).
 */
public abstract class BaseFragment extends Fragment {
    public Activity mActivity;
    public View mLayout;
    /**
     * Width of the display in pixels, read once at attach.
     */
    public int mScreenWidth;
    public int userId;
    private boolean mDestroyed;

    public abstract View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onAttachFragment();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Runs after mActivity and mScreenWidth are set, so subclasses can use them here.
        onAttachFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fragments that take FunSDK replies get a handle.
        if (this instanceof IFunSDKResult) {
            userId = FunSDK.GetId(userId, (IFunSDKResult) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = MyOnCreate(inflater, container, savedInstanceState);
        return mLayout;
    }

    @Override
    public void onDestroy() {
        // Set before the handle is released.
        mDestroyed = true;
        if (this instanceof IFunSDKResult) {
            FunSDK.UnRegUser(userId);
        }
        super.onDestroy();
    }

    public boolean isFragmentDestroy() {
        return mDestroyed;
    }
}
