package com.google.firebase.iid;

/** Plain stand-in for Firebase's instance-id result: the push token. */
public interface InstanceIdResult {
    String getToken();
}
