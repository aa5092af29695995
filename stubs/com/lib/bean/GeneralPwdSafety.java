// Working replacement for the maker's bean library: the "General.PwdSafety" config (password reset questions).
package com.lib.bean;

import java.util.List;

public class GeneralPwdSafety {
    private List<PwdReset> PwdReset;
    private String SecurityEmail;
    private String SecurityPhone;
    private int VerifyCodeRestorePwdType;

    public void setPwdReset(List<PwdReset> l) {
        PwdReset = l;
    }

    public void setSecurityEmail(String s) {
        SecurityEmail = s;
    }

    public void setSecurityPhone(String s) {
        SecurityPhone = s;
    }

    public void setVerifyCodeRestorePwdType(int t) {
        VerifyCodeRestorePwdType = t;
    }
}
