/*
 * Declares a presenter marker interface and a view interface that supplies a Context.
 */
package com.mobile.myeye.activity.welcome.contract;

import android.content.Context;

public interface WelcomePageContract {
    interface IWelcomePagePresenter{}
    interface IWelcomePageView{
        Context getContext();
    }
}
