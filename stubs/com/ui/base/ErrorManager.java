package com.ui.base;

import android.widget.Toast;

import com.lib.FunSDK;

/**
 * Working replacement for the maker's UI-library error helper: shows the text of an SDK error
 * code (a FunSDK.TS key) as a toast on the current screen.
 */
public class ErrorManager {
    private static final ErrorManager sInstance = new ErrorManager();

    public static ErrorManager Instance() {
        return sInstance;
    }

    /** what and str name the request that failed; longer keeps the toast up longer. */
    public void ShowError(int what, int error, String str, boolean longer) {
        if (APP.CurActive() == null) {
            return;
        }
        String text = FunSDK.TS(GetErrorKey(error)) + " (" + error + ")";
        Toast.makeText(APP.CurActive().getApplicationContext(), text,
                longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static String GetErrorKey(int error) {
        switch (error) {
            case -11301:
            case -10002:
                return "Password_Error";
            case -10001:
                return "Account_Not_Exist";
            case -11307:
                return "Device_not_online";
            case -400010:
                return "Video_Not_Found";
            default:
                return "Exception_Message";
        }
    }
}
