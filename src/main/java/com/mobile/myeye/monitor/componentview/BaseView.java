/*
 * Base for settings panels that are shown inside a host container and talk to a device through
 * FunSDK. onAttach must run first. It stores the context, creates the shared HandleConfigData and
 * registers this object with FunSDK. The returned mUserId is passed to the SDK calls and released
 * when the activity is destroyed. Subclasses build mView in onCreateView, and showView then
 * attaches it. InitSpinnerText, GetIntValue and SetValue convert between widgets and int setting
 * values, and OnFunSDKResult handles failed SDK replies for subclasses that call it.
 */
package com.mobile.myeye.monitor.componentview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.bean.HandleConfigData;

import io.reactivex.annotations.Nullable;

public abstract class BaseView implements Application.ActivityLifecycleCallbacks,IFunSDKResult {
    protected Context mContext;
    protected int mUserId;
    protected View mView;
    /**
     * Set by subclasses when the user really touches a control, so that selection callbacks fired
     * by code can be told apart; this base class only declares it.
     */
    protected boolean SpinnerIsTouched = false;
    protected boolean isSuccess;
    protected HandleConfigData mConfigData;
    protected String devId;
    protected StateChangeListener mStateChangeListener;

    /**
     * Must run before showView or any SDK call; RegUser registers this object as the IFunSDKResult
     * receiver, and the ID it returns is released in onActivityDestroyed.
     */
    public void onAttach(Context context) {
        this.mContext = context;
        mConfigData = new HandleConfigData();
        mUserId = FunSDK.RegUser(this);
    }

    /**
     * @param
     *          container:被添加到的容器
     *          params:添加参数
     */
    public void showView(ViewGroup container, ViewGroup.LayoutParams params) {
        // A missing container fails at once; mView must already have been built by onCreateView.
        if(container == null)
            throw new RuntimeException("Container not be null");
        // Without params the view fills the container in both directions.
        if (params == null){
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // A view may have only one parent, and addView throws if mView is still attached. mView
        // alone is removed from the old parent.
        if(mView.getParent() != null) {
            ViewGroup parent = ((ViewGroup) mView.getParent());
            if(parent != null)
                parent.removeView(mView);
        }
        container.addView(mView,params);
    }

    /**
     * The id is ignored here; subclasses that need a channel override this form.
     */
    public void showView(ViewGroup container,ViewGroup.LayoutParams params , int id) {
        showView(container,params);
    }

    public abstract View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup);

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("zyy------","FunSDK.UnRegUser :"+mUserId);
        // Releases the ID obtained in onAttach.
        FunSDK.UnRegUser(mUserId);
    }



    /**
     * 设置时间
     * @return fasle 设置时间失败
     */
    public abstract boolean setTime(int hour, int minute, boolean isStart);

    protected TimeSettingListener mTimeSettingListener;
    public void setTimeSettingListener(TimeSettingListener mTimeSettingListener){
        this.mTimeSettingListener=mTimeSettingListener;
    }

    /**
     * Fills the spinner with entries and stores, as its tag, the int value for each position;
     * GetIntValue and SetValue use that tag to translate between positions and setting values.
     * Always returns 0.
     */
    public int InitSpinnerText(int resid, String[] entries, int[] values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mContext,
                android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = mView.findViewById(resid);
        spinner.setAdapter(adapter);
        // With no values, each position maps to itself: three entries give {0, 1, 2}.
        if(values == null) {
            values = new int[entries.length];
            for(int i = 0; i < entries.length; i++)
                values[i] = i;
        }
        spinner.setTag(values);
        return 0;
    }

    /**
     * Reads a widget as an int; null or any unhandled view type gives 0.
     */
    public int GetIntValue(View view) {
        if(view == null)
            return 0;
        if(view instanceof EditText) {
            // Empty or non-numeric text reads as 0, like a view of no known type.
            try {
                return Integer.valueOf(((EditText)view).getText().toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        } else if(view instanceof CheckBox) {
            return ((CheckBox)view).isChecked()?1:0;
        } else if(view instanceof SeekBar) {
            return ((SeekBar)view).getProgress();
        } else if(view instanceof Spinner) {
            Spinner spinner = (Spinner)view;
            Object tag = view.getTag();
            // A spinner reports the mapped value, not its position: with tag {10, 20, 30} and
            // position 1 the result is 20; a missing tag or no selection (-1) gives 0.
            if(tag != null && tag instanceof int[]) {
                int[] arrays = (int[])tag;
                int select = spinner.getSelectedItemPosition();
                if(select >= 0 && select < arrays.length)
                    return arrays[select];
            }
        }
        return 0;
    }

    /**
     * Writes value into a widget; returns -1 for a view type it cannot set and 0 otherwise,
     * including for null.
     */
    public int SetValue(View view, int value) {
        if(view == null)
            return 0;
        // A CheckBox is checked only when value is exactly 1; any other number, such as 2,
        // unchecks it.
        if(view instanceof EditText) {
            ((EditText)view).setText(String.valueOf(value));
        } else if(view instanceof CheckBox) {
            ((CheckBox)view).setChecked(value==0x01);
        } else if(view instanceof SeekBar) {
            ((SeekBar)view).setProgress(value);
        } else if(view instanceof Spinner) {
            Spinner spinner = (Spinner)view;
            Object tag = view.getTag();
            if(tag != null && tag instanceof int[]) {
                int[] arrays = (int[])tag;
                // Selects the first position whose mapped value equals value; with no match the
                // selection stays as it was.
                for(int i = 0; i < arrays.length; i++) {
                    if(value == arrays[i]) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        } else
            return -1;
        return 0;
    }

    public void setStateChangeListener(StateChangeListener mStateChangeListener) {
        this.mStateChangeListener = mStateChangeListener;
    }

    /**
     * The base version only shows the wait dialog; subclasses add the actual send.
     */
    protected void sendData() {
        if(mStateChangeListener != null)
            mStateChangeListener.showWaitDialog();
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // A negative arg1 marks a failed request: the wait dialog is closed and, for message codes
        // 5129 and 5128, a translated failure text is shown; other codes get no toast.
        if(message.arg1 < 0){
            if(mStateChangeListener != null)
                mStateChangeListener.dismissDialog();
            switch(message.what) {
                case 5129:
                    Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
                    break;
                case 5128:
                    Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("no_data"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        return 0;
    }

    public abstract int getDeviceType();

}
