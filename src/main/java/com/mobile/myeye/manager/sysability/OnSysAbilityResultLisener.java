/*
 * A one-method callback whose answer type T depends on the request.
 */
package com.mobile.myeye.manager.sysability;

/**
 * The answer of a SysAbilityManager request; null when it failed.
 */
public interface OnSysAbilityResultLisener<T> {
    void onSupportResult(T result);
}
