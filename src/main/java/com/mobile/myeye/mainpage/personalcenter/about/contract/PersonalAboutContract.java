/*
 * Declares the About screen's presenter, which supplies the application object, and its view,
 * which shows dialogs and waiting states.
 */
package com.mobile.myeye.mainpage.personalcenter.about.contract;

import android.app.Activity;
import com.mobile.myeye.MyEyeApplication;

public interface PersonalAboutContract {
    public interface IPersonalAboutPresenter {
        MyEyeApplication getMyEyeApplication();
    }
    public interface IPersonalAboutView {
        Activity getContext();
        void createDialog(int type);
        void setDialogTitle(String title);
        void DismissWait();
        void HideProgess();
    }
}
