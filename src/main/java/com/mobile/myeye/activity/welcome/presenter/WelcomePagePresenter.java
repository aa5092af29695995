/*
 * Starts loading the supported area code list as soon as a welcome presenter is built, using the
 * view's Context to reach the CountryCodeManager instance.
 */
package com.mobile.myeye.activity.welcome.presenter;

import com.mobile.myeye.activity.welcome.contract.WelcomePageContract;
import com.mobile.myeye.manager.countrycode.presenter.CountryCodeManager;

import java.util.concurrent.ScheduledExecutorService;

public class WelcomePagePresenter implements WelcomePageContract.IWelcomePagePresenter{

    private WelcomePageContract.IWelcomePageView iWelcomePageView;

    private ScheduledExecutorService executorService;


    public WelcomePagePresenter(WelcomePageContract.IWelcomePageView iWelcomePageView){
        this.iWelcomePageView = iWelcomePageView;
        initData();
    }

    /**
     * This runs inside the constructor, so the view passed in must already return a usable Context
     * at that point.
     */
    private void initData(){
        CountryCodeManager.getInstance(iWelcomePageView.getContext()).getSupportAreaCodeList(null);
    }

}
