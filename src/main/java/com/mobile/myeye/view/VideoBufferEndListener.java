/*
 * Single-method callback interface that receives a MsgContent through videoBufferEnd.
 */
package com.mobile.myeye.view;

import com.lib.MsgContent;

public interface VideoBufferEndListener {
    void videoBufferEnd(MsgContent info);
}
