// Plain stand-in for the SDK's result callback.
package com.lib;

import android.os.Message;

/** Plain stand-in for the SDK's result callback: the replies of FunSDK, MpsClient and CloudDirectory. */
public interface IFunSDKResult {
    int OnFunSDKResult(Message msg, MsgContent ex);
}
