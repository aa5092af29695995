/*
 * Keeps the parts of BaseActivity that every screen needs: it registers the screen with the
 * application and APP, runs MyOnCreate and routes clicks to OnClicked. It registers no FunSDK
 * handle, unregisters nothing on destroy, records no screen width, and translates and wires
 * nothing on its own.
 */
package com.mobile.myeye.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.ui.base.APP;

/**
 * Like BaseActivity, but the screen wires its own clicks and translates its own texts.
 */
public abstract class NoListenBaseActivity extends FragmentActivity implements View.OnClickListener, IFunSDKResult {

    public abstract void MyOnCreate(Bundle savedInstanceState);

    public abstract void OnClicked(int viewId);

    public abstract int OnFunSDKResult(Message msg, MsgContent ex);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof MyEyeApplication) {
            ((MyEyeApplication) getApplication()).addActivity(this);
        }
        // Set before MyOnCreate, so the screen is already current while it builds itself.
        APP.SetCurActive(this);
        MyOnCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the screen current again whenever it comes back to the front.
        APP.SetCurActive(this);
    }

    @Override
    public void onClick(View v) {
        OnClicked(v.getId());
    }

    /**
     * Subclasses call this themselves for any views they want translated.
     */
    public static void InitItemLaguage(ViewGroup root) {
        BaseActivity.InitItemLaguage(root);
    }

    public void SetImageButtonSrc(int viewId, int drawableId) {
        ImageButton v = findViewById(viewId);
        if (v != null) {
            v.setImageResource(drawableId);
        }
    }

    public void SetImageViewSrc(int viewId, int drawableId) {
        ImageView v = findViewById(viewId);
        if (v != null) {
            v.setImageResource(drawableId);
        }
    }
}
