// Working replacement for the maker's bean library: the device's "GetSafetyAbility" answer.
package com.lib.bean;

public class GetSafetyAbility {
    private int Question;
    private int VerifyQRCode;

    public int getQuestion() {
        return Question;
    }

    public int getVerifyQRCode() {
        return VerifyQRCode;
    }
}
