/*
 * Panel for a device's Camera.WhiteLight configuration: three mutually exclusive mode buttons
 * (Auto, Close, Intelligent), a sensitivity spinner and duration bar for Intelligent mode, and
 * open/close time rows. showView requests the config, and OnFunSDKResult parses the reply into
 * mWhiteLight and mirrors it in the widgets. Each user change edits mWhiteLight, and sendData
 * writes the whole object back, showing a wait dialog until a reply arrives. SpinnerIsTouched
 * separates user edits from widget updates made by code, so loading data does not trigger a send.
 * A stored per-device flag decides whether the config name and channel are plain or
 * channel-qualified.
 */
package com.mobile.myeye.monitor.componentview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.HandleConfigData;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.manager.ability.DevAbilityManager;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.StringUtils;
import com.ui.controls.BtnColorBK;

import io.reactivex.annotations.Nullable;

/**
 * 白光灯
 */
public class DoubleLightBoxCameraView extends BaseView implements View.OnTouchListener,
        AdapterView.OnItemSelectedListener,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        DevAbilityManager.OnDevAbilityListener{
    /**
     * True means the plain config name with channel -1; false means a channel-qualified name and
     * mChnId. Recomputed in showView.
     */
    private boolean mIsIpc = true;
    private int mChnId;
    private BtnColorBK mBtnLightSwitchDoubleLight;
    private BtnColorBK mBtnLightSwitchGeneralNight;
    private BtnColorBK mBtnLightSwitchFullColor;
    private Spinner mSpIntelligentSensitivity;
    private SeekBar mSbIntelligentDuration;
    private TextView mTvIntelligentDuration;
    private String[] levelArray;
    /**
     * Null until the first config reply is parsed; setTime needs it to be loaded.
     */
    protected WhiteLight mWhiteLight;
    protected TextView mWhiteLightOpenTime;
    protected TextView mWhiteLightCloseTime;
    protected LinearLayout mIntelligentModelLayout;
    protected LinearLayout mTimeSettingLayout;
    private DevAbilityManager mDevAbilityManager;

    /**
     * onAttach runs first so mUserId and mConfigData exist before the view is built; the listener
     * added here is removed in onActivityDestroyed.
     */
    public DoubleLightBoxCameraView(Context context, String devId) {
        onAttach(context);
        this.mContext = context;
        this.devId = devId;
        mDevAbilityManager = DevAbilityManager.getInstance();
        mDevAbilityManager.addListener(this);
        onCreateView((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        // Inflated without a parent; showView attaches it later.
        mView = inflater.inflate(R.layout.layout_double_light_box_camera, null);

        mWhiteLightOpenTime = mView.findViewById(R.id.open_setting_text_white_light);
        mView.findViewById(R.id.setting_open_time_rl_white_light).setOnClickListener(this);
        mView.findViewById(R.id.setting_close_time_rl_white_light).setOnClickListener(this);
        mWhiteLightCloseTime = mView.findViewById(R.id.close_setting_text_white_light);
        mTimeSettingLayout = mView.findViewById(R.id.time_setting);
        mIntelligentModelLayout = mView.findViewById(R.id.intelligent_model_setting);

        mSpIntelligentSensitivity = mView.findViewById(R.id.setting_intelligent_sensitivity);
        levelArray = new String[]{FunSDK.TS("Intelligent_level_Low"), FunSDK.TS("Intelligent_level_Middle"), FunSDK.TS("Intelligent_level_Height")};
        // Spinner positions 0 to 2 map to themselves; the device level is derived from the
        // position in onItemSelected.
        InitSpinnerText(R.id.setting_intelligent_sensitivity, levelArray, new int[]{0, 1, 2});
        mSpIntelligentSensitivity.setOnItemSelectedListener(this);
        // The touch listener marks real user interaction so that onItemSelected can ignore
        // selections made by code.
        mSpIntelligentSensitivity.setOnTouchListener(this);

        mSbIntelligentDuration = mView.findViewById(R.id.sb_intelligent_duration);
        mSbIntelligentDuration.setOnSeekBarChangeListener(this);

        mTvIntelligentDuration = mView.findViewById(R.id.tv_intelligent_duration);

        BaseActivity.InitItemLaguage((ViewGroup)mView);
        initWhiteLightSwitch();

        return mView;
    }


    /**
     * Must run after mView is inflated, since it looks the buttons up there.
     */
    private void initWhiteLightSwitch() {

        mBtnLightSwitchFullColor = mView.findViewById(R.id.btn_light_switch_full_color);
        mBtnLightSwitchDoubleLight = mView.findViewById(R.id.btn_light_switch_double_light);
        mBtnLightSwitchGeneralNight = mView.findViewById(R.id.btn_light_switch_general_night);

        mBtnLightSwitchFullColor.setOnClickListener(this);
        mBtnLightSwitchDoubleLight.setOnClickListener(this);
        mBtnLightSwitchGeneralNight.setOnClickListener(this);
    }

    @Override
    public void showView(ViewGroup container, ViewGroup.LayoutParams params, int chnId) {
        // The config is fetched only while isSuccess is false; the view is attached either way.
        if(!isSuccess) {
            String fullName = "Camera.WhiteLight";
            // The stored flag defaults to false, so a device with no saved entry takes the
            // plain-name path.
            mIsIpc = !SPUtil.getInstance(mContext).getSettingParam("is_nvr_or_dvr" + devId, false);
            this.mChnId = chnId;
            if(mIsIpc){
                // Plain config name and channel -1.
                FunSDK.DevGetConfigByJson(mUserId, devId, fullName, 1024, -1, 5000, 0);
                FunSDK.GetDevAbility(devId, "AlarmFunction/PEAInHumanPed");
            }else{
                // The name is qualified with chnId and the request goes to that channel.
                fullName = HandleConfigData.getFullName(fullName, chnId);
                FunSDK.DevGetConfigByJson(mUserId, devId, fullName, 1024, chnId, 5000, 0);
                mDevAbilityManager.isDevAbilitySupport(mContext,devId,mChnId,"SupportPeaInHumanPed");
            }
        }
        super.showView(container, params);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Undoes addListener from the constructor.
        mDevAbilityManager.removeListener(this);
    }

    @Override
    public boolean setTime(int hour, int minute, boolean isStart) {
        if(isStart){
            mWhiteLightOpenTime.setText(ParseTimeUtil.combineTime(hour)+":"+ParseTimeUtil.combineTime(minute));
            mWhiteLight.getWorkPeriod().setSHour(hour);
            mWhiteLight.getWorkPeriod().setSMinute(minute);
            sendData();
        }else{
            mWhiteLightCloseTime.setText(ParseTimeUtil.combineTime(hour)+":"+ParseTimeUtil.combineTime(minute));
            mWhiteLight.getWorkPeriod().setEHour(hour);
            mWhiteLight.getWorkPeriod().setEMinute(minute);
            sendData();
        }
        return true;
    }

    @Override
    public int getDeviceType() {
        return 0;
    }





    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press counts; returning false leaves the event to the spinner so it
        // still opens.
        if(event.getAction() != MotionEvent.ACTION_DOWN)
            return false;
        switch(v.getId()) {
            case R.id.setting_intelligent_sensitivity:
                SpinnerIsTouched = true;
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections made by setSelection in OnFunSDKResult or onClick arrive with the flag false
        // and are dropped, so loading data does not send it back.
        if (!SpinnerIsTouched) {
            return;
        }
        switch (parent.getId()) {
            case R.id.setting_intelligent_sensitivity:
                if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                    // Position to level: 0 gives 1, 1 gives 3, 2 gives 5.
                    mWhiteLight.getMoveTrigLight().setLevel(2 * position + 1);
                    sendData();
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }
                // Reset so the next selection made by code is ignored again.
                SpinnerIsTouched = false;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.setting_close_time_rl_white_light) {//关灯时间
            // Parses the text written by setTime: for "07:30", substring(0, 2) gives 7 and
            // substring(3) gives 30. mTimeSettingListener must have been set.
            String closeTime = mWhiteLightCloseTime.getText().toString().trim();
            mTimeSettingListener.updateTime(Integer.parseInt(closeTime.substring(0, 2)), Integer.parseInt(closeTime.substring(3)), false);
        } else if (i == R.id.setting_open_time_rl_white_light) {//开灯时间
            String openTime = mWhiteLightOpenTime.getText().toString().trim();
            mTimeSettingListener.updateTime(Integer.parseInt(openTime.substring(0, 2)), Integer.parseInt(openTime.substring(3)), true);
        } else if (i == R.id.btn_light_switch_full_color) {//全彩模式
            // Nothing happens before the config is loaded; Auto hides both the time and the
            // Intelligent sections.
            if (mWhiteLight != null) {
                mTimeSettingLayout.setVisibility(View.GONE);
                mIntelligentModelLayout.setVisibility(View.GONE);

                mWhiteLight.setWorkMode("Auto");
                mBtnLightSwitchFullColor.setSelected(true);
                mBtnLightSwitchGeneralNight.setSelected(false);
                mBtnLightSwitchDoubleLight.setSelected(false);
                sendData();
            }

        } else if (i == R.id.btn_light_switch_general_night) {//普通夜视
            if (mWhiteLight != null) {
                mTimeSettingLayout.setVisibility(View.GONE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                mWhiteLight.setWorkMode("Close");
                mBtnLightSwitchFullColor.setSelected(false);
                mBtnLightSwitchGeneralNight.setSelected(true);
                mBtnLightSwitchDoubleLight.setSelected(false);
                sendData();
            }
            //智能双光
        } else if (i == R.id.btn_light_switch_double_light) {
            // Intelligent mode needs the motion-trigger block from the device.
            if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                mWhiteLight.setWorkMode("Intelligent");
                mIntelligentModelLayout.setVisibility(View.VISIBLE);
                mTimeSettingLayout.setVisibility(View.GONE);

                //更新数据
                int level = mWhiteLight.getMoveTrigLight().getLevel();
                int duration = mWhiteLight.getMoveTrigLight().getDuration();
                mSbIntelligentDuration.setProgress(duration);
                mTvIntelligentDuration.setText(String.format("%d%s", duration, FunSDK.TS("TR_Second")));
                // Inverse of the mapping in onItemSelected: level 5 gives position 2, and an even
                // level such as 4 rounds down to 1. SpinnerIsTouched is false here, so this
                // selection sends nothing by itself.
                mSpIntelligentSensitivity.setSelection((level - 1) / 2);

                mBtnLightSwitchFullColor.setSelected(false);
                mBtnLightSwitchGeneralNight.setSelected(false);
                mBtnLightSwitchDoubleLight.setSelected(true);
                // One send carries the new mode together with the existing level and duration.
                sendData();
            }
        }
    }

    @Override
    protected void sendData() {
        if(mStateChangeListener != null)
            mStateChangeListener.showWaitDialog();
        // The whole mWhiteLight object is serialised. The plain path uses the bare name and
        // channel -1; the other path puts the mChnId-qualified name inside the JSON and targets
        // mChnId.
        if(mIsIpc) {
            FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.WhiteLight", HandleConfigData.getSendData("Camera.WhiteLight", "0x01", mWhiteLight), -1, 5000, 0);
        } else {
            FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.WhiteLight", HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.WhiteLight", mChnId), "0x01", mWhiteLight), mChnId, 5000, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // The base handles replies with a negative arg1 first, closing the dialog and showing the
        // failure text.
        super.OnFunSDKResult(message, msgContent);
        switch (message.what) {
            case 5129:
                // Closes the dialog opened by sendData for this reply code, whether or not it
                // failed.
                if(mStateChangeListener != null)
                    mStateChangeListener.dismissDialog();
                break;
            case 5128:
                if (msgContent.pData != null) {
                    // getDataObj parses the JSON and reports success; the parsed object is then
                    // taken from getObj.
                    if (mConfigData.getDataObj(G.ToString(msgContent.pData), WhiteLight.class)){
                        mWhiteLight=(WhiteLight)mConfigData.getObj();
                        if(mWhiteLight!=null){
                            // Auto and Close only set the buttons and leave section visibility
                            // unchanged.
                            if (mWhiteLight.getWorkMode().equals("Auto")) {
                                mBtnLightSwitchFullColor.setSelected(true);
                                mBtnLightSwitchGeneralNight.setSelected(false);
                                mBtnLightSwitchDoubleLight.setSelected(false);
                            } else if (mWhiteLight.getWorkMode().equals("Close")) {
                                mBtnLightSwitchFullColor.setSelected(false);
                                mBtnLightSwitchGeneralNight.setSelected(true);
                                mBtnLightSwitchDoubleLight.setSelected(false);
                            } else if (mWhiteLight.getWorkMode().equals("Intelligent")&&mWhiteLight.getMoveTrigLight()!=null) {
                                mBtnLightSwitchFullColor.setSelected(false);
                                mBtnLightSwitchGeneralNight.setSelected(false);
                                mBtnLightSwitchDoubleLight.setSelected(true);
                                mIntelligentModelLayout.setVisibility(View.VISIBLE);
                                //更新数据
                                int level = mWhiteLight.getMoveTrigLight().getLevel();
                                int duration = mWhiteLight.getMoveTrigLight().getDuration();
                                // SpinnerIsTouched is false here, so this selection is not sent
                                // back.
                                mSpIntelligentSensitivity.setSelection((level - 1) / 2);
                                mSbIntelligentDuration.setProgress(duration);
                                mTvIntelligentDuration.setText(String.format("%d%s", duration, FunSDK.TS("TR_Second")));
                            }else{
                                Toast.makeText(mContext.getApplicationContext(),FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(mContext.getApplicationContext(),FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(mContext.getApplicationContext(),FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        return 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int duration, boolean fromUser) {
        // Only user drags count; the setProgress below arrives with fromUser false, so it does not
        // loop.
        if(fromUser ) {
            // 0 is raised to 1, so the shortest duration is one second.
            if(duration==0){
                seekBar.setProgress(duration=1);
            }
            // Reuses the spinner flag to tell onStopTrackingTouch that the user moved the bar.
            SpinnerIsTouched = true;
            mTvIntelligentDuration.setText(String.format("%d%s",duration, FunSDK.TS("TR_Second")));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends once when the drag ends, not on every step.
        if ( SpinnerIsTouched) {
            if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                mWhiteLight.getMoveTrigLight().setDuration(seekBar.getProgress());
                sendData();
            } else {
                Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
            }
            // Reset so later progress changes made by code do not send.
            SpinnerIsTouched = false;
        }
    }

    @Override
    public boolean onDevAbilitySupport(String devId, int channelId, String ability, boolean isSupport) {
        StringUtils.contrast(ability,"SupportPeaInHumanPed");
        return false;
    }
}
