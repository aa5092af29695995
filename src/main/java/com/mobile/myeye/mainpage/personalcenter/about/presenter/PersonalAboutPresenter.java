/*
 * Reaches the application object through the view's activity, so it keeps no reference of its own.
 */
package com.mobile.myeye.mainpage.personalcenter.about.presenter;

import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.mainpage.personalcenter.about.contract.PersonalAboutContract;

/**
 * Presenter of the About screen: hands the view the application object whose photo and video
 * paths it shows.
 */
public class PersonalAboutPresenter implements PersonalAboutContract.IPersonalAboutPresenter {
    private PersonalAboutContract.IPersonalAboutView mView;

    public PersonalAboutPresenter(PersonalAboutContract.IPersonalAboutView view) {
        mView = view;
    }

    @Override
    public MyEyeApplication getMyEyeApplication() {
        // Casts the activity's Application, which must be a MyEyeApplication or the cast throws.
        return (MyEyeApplication) mView.getContext().getApplication();
    }
}
