/*
 * Shows the about page: the logo, the app version, the photo and video save paths taken from the
 * presenter's application object, and a privacy-statement row. MyOnCreate binds views before
 * listeners and data, since initData writes into views that initView found. The activity is the
 * click listener for several views, but OnClicked acts only on the privacy-policy id, while the
 * title bar's left button finishes the activity. Of the view-contract callbacks, the dialog ones
 * are empty and the wait and progress ones delegate to APP.
 */
package com.mobile.myeye.mainpage.personalcenter.about.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.MsgContent;
import com.lib.bean.ParseVersionUtils;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.PrivacyStatementActivity;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.mainpage.personalcenter.about.contract.PersonalAboutContract;
import com.mobile.myeye.mainpage.personalcenter.about.presenter.PersonalAboutPresenter;
import com.ui.base.APP;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;

public class PersonalAboutActivity extends BaseActivity implements PersonalAboutContract.IPersonalAboutView {

    private ImageView ivLogo;
    private ListSelectItem mLsiImage;
    private ListSelectItem mLsiVideo;
    private TextView mAppVersion;
    private PersonalAboutContract.IPersonalAboutPresenter mPersonalAboutPresenter;
    private XTitleBar mTitle;


    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_app);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        isListenAllBtns = false;
        ivLogo = findViewById(R.id.xm_logo);
        mLsiImage = findViewById(R.id.img_path);
        mLsiVideo = findViewById(R.id.video_path);
        mAppVersion = findViewById(R.id.version);
        mTitle = findViewById(R.id.about_app_title);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
    }

    private void initListener() {
        ivLogo.setOnClickListener(this);
        mLsiImage.setOnClickListener(this);
        mLsiVideo.setOnClickListener(this);
        mTitle.setLeftClick(
                () ->{
                    finish();
                }
        );
    }

    private void initData() {
        // The presenter is built with this view before its application object is used to fill in
        // the paths below.
        mPersonalAboutPresenter = new PersonalAboutPresenter(this);
        // Example: version name 1.2.3 with version code 45 displays as "V1.2.3(45)".
        String version = "V" + ParseVersionUtils.getVersion(this)
                + "(" + ParseVersionUtils.getVersionCode(this) + ")";
        mAppVersion.setText(version);
        mLsiImage.setRightText(mPersonalAboutPresenter.getMyEyeApplication().getPathForPhoto());
        mLsiVideo.setRightText(mPersonalAboutPresenter.getMyEyeApplication().getPathForVideo());
    }

    @Override
    public void OnClicked(int id) {
        switch (id){
            case R.id.privacy_policy:
                startActivity(new Intent(this, PrivacyStatementActivity.class));
                break;
        }
    }

    @Override
    public Activity getContext() {
        // Gives the presenter the activity itself as its context.
        return PersonalAboutActivity.this;
    }

    @Override
    public void createDialog(int type) {

    }

    @Override
    public void setDialogTitle(String title) {

    }

    @Override
    public void DismissWait() {
        APP.DismissWait();
    }

    @Override
    public void HideProgess() {
        APP.HideProgess();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
