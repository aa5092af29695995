/*
 * Holds the login type as a plain int with no range check.
 */
package com.mobile.myeye.userlogin;

import com.mobile.myeye.utils.Define;

/**
 * How the user logged in: 0 not logged in, 1 cloud account, 2 local (devices kept on the phone),
 * 3 direct to a device's own Wi-Fi; other values are cloud logins by a third-party account.
 */
public class LoginAttribute {
    private int mLoginType;

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int t) {
        mLoginType = t;
    }

    public boolean isLoginByInternet() {
        // True for every type except none, local and direct, so any unknown value counts as an
        // internet login.
        return mLoginType != Define.LOGIN_NONE && mLoginType != Define.LOGIN_BY_LOCAL && mLoginType != Define.LOGIN_BY_DIRECT;
    }
}
