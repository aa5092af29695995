package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Plain stand-in for Firebase instance ids (Google's push server). firebase-iid resolves, but it
 * needs a Google project configuration and Google's servers to issue a token, and neither can be
 * had here; this stand-in issues a random token of its own for this process.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String mToken = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // A random local token, ready at once; Firebase asks its servers.
        return new Task<InstanceIdResult>(() -> mToken, null);
    }
}
